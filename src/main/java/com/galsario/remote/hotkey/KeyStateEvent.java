/*
 * Carries one key or bar id and its pressed or visible flag from HotkeyDispatcher to its
 * observers.
 */
package com.galsario.remote.hotkey;

public class KeyStateEvent {

    public int keyId;
    public boolean pressed;


    public KeyStateEvent(int keyId, boolean pressed) {
        this.keyId = keyId;
        this.pressed = pressed;
    }

}
