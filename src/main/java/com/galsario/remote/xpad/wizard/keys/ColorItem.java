/*
 * Pairs a pressed and a released drawable resource id as one background color choice, and tells
 * two choices apart by comparing both ids rather than by identity.
 */
package com.galsario.remote.xpad.wizard.keys;

class ColorItem {
    final ColorTableBinding owner;

    public int pressedRes;
    public int releasedRes;

    public ColorItem(ColorTableBinding hostOwner, int pressedDrawableRes, int releasedDrawableRes) {
        this.owner    = hostOwner;
        pressedRes  = pressedDrawableRes;
        releasedRes = releasedDrawableRes;
    }

    public boolean isSameColor(ColorItem other) {
        return null != other && pressedRes == other.pressedRes && releasedRes == other.releasedRes;
    }
}
