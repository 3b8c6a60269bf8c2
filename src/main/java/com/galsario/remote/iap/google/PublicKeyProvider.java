package com.galsario.remote.iap.google;

/**
 * Gives the public key that Google Play purchase signatures are checked against. No key is held
 * here: every name gives the empty string, so no signature can be verified with it.
 */
public final class PublicKeyProvider {
	private PublicKeyProvider() {
	}

	/**
	 * name is not used.
	 */
	public static String getKey(String name) {
		return "";
	}
}
