/*
 * Holds one stamp's three integers as StampRadioGroup.buildItems fills them: subtype gets the
 * selector drawable id, iconRes the menu drawable id, and iconIndex the stamp enum ordinal.
 */
package com.galsario.remote.whiteboard.menu.component;

/**
 * An set of Stamp
 */
public class StampItem {
    final StampRadioGroup owner;

    public int subtype;

    public int iconRes;
    public int iconIndex;

    public StampItem(StampRadioGroup owner, int subtype, int iconRes, int iconIndex) {
        super();
        this.owner = owner;

        this.subtype = subtype;
        this.iconRes = iconRes;
        this.iconIndex = iconIndex;
    }

}
