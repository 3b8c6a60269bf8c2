/*
 * Immutable pair of an icon resource id and display text.
 */
package com.galsario.remote.xpad.keymap;

public class IconText {
    public final int resId;
    public final String text;
    public IconText(int resId, String text) {
        this.resId = resId;
        this.text = text;
    }
}
