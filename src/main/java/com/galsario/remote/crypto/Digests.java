/*
 * Hashes byte arrays with a MessageDigest chosen by algorithm name. digest feeds its parts in
 * order, so several inputs hash as their concatenation. The SHA-1, MD5 and MD5-hex helpers all go
 * through it.
 */
package com.galsario.remote.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests of byte arrays.
 */
public class Digests {

	private Digests() {
	}

	static byte[] digest(String algorithm, byte[]... parts) {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			for (byte[] part : parts) {
				// A null part is skipped. For example, digest("SHA-1", a, null) equals sha1(a),
				// and all-null parts give the hash of empty input.
				if (part != null)
					md.update(part);
			}
			return md.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 20 bytes. */
	public static byte[] sha1(byte[] data) {
		return digest("SHA-1", data);
	}

	/** 16 bytes. */
	public static byte[] md5(byte[] data) {
		return digest("MD5", data);
	}

	/** MD5 as 32 lower-case hex digits. */
	public static String md5Hex(byte[] data) {
		return AesCrypto.bytesToHex(md5(data));
	}
}
