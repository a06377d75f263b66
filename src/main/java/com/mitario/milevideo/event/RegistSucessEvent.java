package com.mitario.milevideo.event;

public class RegistSucessEvent {
    private boolean resister;

    public RegistSucessEvent(boolean resister) {
        this.resister = resister;
    }

    public boolean isResister() {
        return resister;
    }
}
