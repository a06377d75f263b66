/*
 * Event holding one close flag, fixed at construction.
 */
package com.mitario.milevideo.event;

public class CloseForgetPwdEvent {
    private boolean close;

    public CloseForgetPwdEvent(boolean close) {
        this.close = close;
    }
}
