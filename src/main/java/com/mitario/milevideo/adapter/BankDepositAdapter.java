/*
 * Declares a class with no fields, constructors or methods.
 */
package com.mitario.milevideo.adapter;

public class BankDepositAdapter {
}
