package com.galsario.remote.iap.common;

import android.util.Base64;

/**
 * Turns bytes into text that can stand in a purchase URL path: URL-safe Base64 on one line.
 */
public final class PurchaseUrlEncoder {
	private PurchaseUrlEncoder() {
	}

	public static String encode(byte[] data) {
		// URL_SAFE writes - and _ instead of + and /. NO_WRAP leaves out line breaks.
		return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
