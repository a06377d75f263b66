/*
 * Bank entry for a selection list: a name with no setter, plus a clicked flag the list can toggle.
 */
package com.mitario.milevideo.bean;

public class BankSelectBean {
    private String bankName;
    private boolean clicked;

    public String getBankName() {
        return bankName;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
