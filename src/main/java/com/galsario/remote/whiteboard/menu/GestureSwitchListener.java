/*
 * Handles the settings menu's gesture checkbox by turning whiteboard gestures on or off and
 * committing the new state under the gesture preference key.
 */
package com.galsario.remote.whiteboard.menu;

import android.widget.CompoundButton;

class GestureSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsMenu owner;

    GestureSwitchListener(SettingsMenu o) {
        owner = o;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        owner.whiteboard.setGestureOn(isChecked);
        owner.prefs.edit().putBoolean(SettingsMenu.GESTURE_ON_KEY, isChecked).commit();
    }
}
