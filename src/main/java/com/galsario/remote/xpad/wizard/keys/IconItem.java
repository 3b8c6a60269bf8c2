/*
 * Holds one grid entry's drawable id; -1 stands for the button's own event drawable.
 */
package com.galsario.remote.xpad.wizard.keys;

class IconItem {
    public IconItem(KeyButtonIconWizardPage outerObject, int iconRes) {
        outer = outerObject;
        this.iconRes = iconRes;
    }

    public int iconRes;

    final KeyButtonIconWizardPage outer;
}
