package com.galsario.remote.xpad.dialog;

/**
 * Which side of a modifier key a combination accepts.
 */
public enum XpadCombinationKeyMapDialog$ComnbinationKeyClickType {
	LEFT, RIGHT, EITHER;
}
