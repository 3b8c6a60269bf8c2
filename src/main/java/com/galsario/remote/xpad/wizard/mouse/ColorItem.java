/*
 * Pairs the pressed and released drawable ids of one background color choice. Two items match only
 * when both ids are equal; the owner reference plays no part in matching.
 */
package com.galsario.remote.xpad.wizard.mouse;

class ColorItem {

    public int pressedRes;
    public int releasedRes;
	final BackgroundColorBinding owner;

    public ColorItem(BackgroundColorBinding owner, int pressed, int released) {
        this.owner = owner;
        pressedRes = pressed;
        releasedRes = released;
    }

    public boolean matches(ColorItem color) {
        return color != null && this.pressedRes == color.pressedRes && this.releasedRes == color.releasedRes;
    }
}
