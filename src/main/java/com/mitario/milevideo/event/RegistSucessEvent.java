/*
 * Event with one registered flag, posted as true by RegistActivity after login.
 */
package com.mitario.milevideo.event;

public class RegistSucessEvent {
    private boolean registered;

    public RegistSucessEvent(boolean registered) {
        this.registered = registered;
    }

    public boolean isRegistered() {
        return registered;
    }
}
