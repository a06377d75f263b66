/*
 * Event carrying a coin amount as text and an int frozen value, both set only by the constructor.
 */
package com.mitario.milevideo.event;

public class MibiNumsEvent {
    private String mibiNums;
    private int frozen;

    public MibiNumsEvent(String mibiNums, int frozen) {
        this.mibiNums = mibiNums;
        this.frozen = frozen;
    }

    public String getMibiNums() {
        return mibiNums;
    }

    public int getFrozen() {
        return frozen;
    }
}
