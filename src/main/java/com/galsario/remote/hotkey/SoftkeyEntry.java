/*
 * Holds a label and code for one key, together with a reference to a Softkeyboard.
 */
package com.galsario.remote.hotkey;

class SoftkeyEntry {

    public String label;
    public int code;
    final Softkeyboard keyboard;

    public SoftkeyEntry(Softkeyboard softkeyboard, String label, int code) {
        keyboard = softkeyboard;
        this.label = label;
        this.code = code;
    }
}
