package com.galsario.remote.xpad.dialog;

/**
 * Modifier keys this dialog can map to a left or right variant.
 */
public enum XpadCombinationKeyMapDialog$ComnbinationKeyType {
	CTRL, SHIFT, ALT;
}
