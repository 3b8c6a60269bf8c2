/*
 * Stores, per view id, the key codes a hotkey sends and whether it is currently pressed, shared by
 * HotkeyPanel and HotkeyDispatcher.
 */
package com.galsario.remote.hotkey;

import java.util.HashMap;
import java.util.Map;

public class KeyStateMap {

    private Map<Integer, int[]> keyCodes;
    private Map<Integer, Boolean> pressedStates;


    public KeyStateMap(int panelType) {
        keyCodes = new HashMap<Integer, int[]>();
        pressedStates = new HashMap<Integer, Boolean>();
    }


    /**
     * Unboxes the stored Boolean, so the id must have been set first; HotkeyPanel sets each
     * HotkeyImage to false while wiring listeners.
     */
    public boolean isPressed(int keyId) {
        return pressedStates.get(keyId);
    }


    public void setPressed(int keyId, boolean pressed) {
        pressedStates.put(keyId, pressed);
    }


    public int[] getKeyCodes(int keyId) {
        return keyCodes.get(keyId);
    }


    public void setKeyCodes(int keyId, int[] codes) {
        keyCodes.put(keyId, codes);
    }

}
