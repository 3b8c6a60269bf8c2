/*
 * Holds one profile's title and its button shortcuts for one section of the shortcuts dialog.
 */
package com.galsario.remote.xpad.dialog;

import com.galsario.remote.xpad.keymap.IconText;

class ProfileShortcuts {
    public String title;
    public IconText[] shortcuts;
    
    public ProfileShortcuts(String title, IconText[] shortcuts) {
        this.title = title;
        this.shortcuts = shortcuts;
    }
}
