/*
 * Code and msg of the SMS code answer, parsed with Gson in sendVcode.
 */
package com.mitario.milevideo.bean;

public class VcodeBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
