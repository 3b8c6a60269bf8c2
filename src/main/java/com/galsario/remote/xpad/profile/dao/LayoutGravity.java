/*
 * Nine anchor positions, each pairing a horizontal alignment (left, center, right) with a vertical
 * one (top, middle, bottom).
 */
package com.galsario.remote.xpad.profile.dao;

public enum LayoutGravity {
	LEFT_TOP,
	LEFT_MIDDLE,
	LEFT_BOTTOM,

	CENTER_TOP,
	CENTER_MIDDLE,
	CENTER_BOTTOM,

	RIGHT_TOP,
	RIGHT_MIDDLE,
	RIGHT_BOTTOM;
}
