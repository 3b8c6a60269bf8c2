/*
 * Reacts to the settings menu's auto-clear checkbox. It sends the whiteboard command 2 with value
 * 1 when checked or 0 when unchecked, then commits the state under the auto-clear preference key.
 */
package com.galsario.remote.whiteboard.menu;

import android.widget.CompoundButton;

class AutoClearListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsMenu owner;

    AutoClearListener(SettingsMenu o) {
        owner = o;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int value = (isChecked ? 1 : 0);

        // command 2 carries the auto clear switch state
        owner.whiteboard.sendCommand(2, null, value);
        owner.prefs.edit().putBoolean(SettingsMenu.AUTO_CLEAR_KEY, isChecked).commit();
    }
}
