package com.galsario.remote.crypto;

/**
 * Digests over more than one input.
 */
public class DigestHelper {

	private DigestHelper() {
	}

	/** SHA-1 of first followed by second; a null part counts as empty. */
	public static byte[] sha1Combined(byte[] first, byte[] second) {
		// Same digest as SHA-1 over the two arrays joined, without making the joined copy.
		return Digests.digest("SHA-1", first, second);
	}
}
