package com.galsario.remote.xpad.dialog;

import com.galsario.remote.xpad.keymap.KeyIcon;

/**
 * Receives the target that was set with setMappingTarget and the chosen icon.
 */
public interface XpadJoystickKeyMapDialog$OnMappingConfigListener {
	void onMappingSelected(int target, KeyIcon keyicon);
}
