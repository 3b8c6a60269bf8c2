package com.galsario.remote.utils;

import android.content.Context;

/**
 * Typed reads of user settings kept in the shared preferences.
 */
public class PrefUtils {
	private static final String SP_KEY_DEFAULT_ZOOM = "SP_KEY_DEFAULT_ZOOM";
	/** Zoom factor a double tap on the trackpad goes to when the user set none. */
	private static final float DEFAULT_ZOOM = 2.0f;

	/**
	 * Returns DEFAULT_ZOOM until a value is stored under this key. A stored value must be a float,
	 * or the read throws.
	 */
	public static float getDefaultZoom(Context context) {
		return Common.getSharedPreferences(context).getFloat(SP_KEY_DEFAULT_ZOOM, DEFAULT_ZOOM);
	}
}
