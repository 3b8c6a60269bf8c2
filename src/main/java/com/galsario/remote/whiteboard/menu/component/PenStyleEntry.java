/*
 * A pen color value and drawable resource for one color name, in either its solid or its dashed
 * line form.
 */
package com.galsario.remote.whiteboard.menu.component;

public class PenStyleEntry {
    public String name;
    public int color;
    public int drawableId;
    public boolean dashed;

    public PenStyleEntry(String name, int colorVal, int resId, boolean isDashed) {
        this.name = name;
        this.color = colorVal;
        this.drawableId = resId;
        this.dashed = isDashed;
    }
}
