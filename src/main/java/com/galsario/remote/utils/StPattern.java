package com.galsario.remote.utils;

import android.util.Patterns;

/**
 * Text patterns the input fields are checked against.
 */
public class StPattern {

	/** A web address, with or without its scheme. */
	public static boolean isUrl(String text) {
		// Null is never a URL. Surrounding whitespace is ignored, and the whole remaining text
		// must match.
		return text != null && Patterns.WEB_URL.matcher(text.trim()).matches();
	}
}
