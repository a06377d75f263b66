/*
 * Event with no fields; its type alone carries the signal to the receiver.
 */
package com.mitario.milevideo.event;

public class BackMainEvent {
}
