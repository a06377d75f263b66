/*
 * Event carrying one picHead string, set once in the constructor.
 */
package com.mitario.milevideo.event;

public class ChangeHeadEvent {
    private String picHead;

    public ChangeHeadEvent(String picHead) {
        this.picHead = picHead;
    }

    public String getPicHead() {
        return picHead;
    }
}
