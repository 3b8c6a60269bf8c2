/*
 * Pairs a pen color value with the drawable resource shown for it.
 */
package com.galsario.remote.whiteboard.menu.component;

public class PenStyle {
    public int color;
    public int drawableId;

    public PenStyle(int colorVal, int resId) {
        this.color = colorVal;
        this.drawableId = resId;
    }
}
