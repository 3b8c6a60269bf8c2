package com.galsario.remote.crypto;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS#5 padding) with a random IV in front of the cipher text, and the hex text that
 * keys travel in.
 */
public class AesCrypto {
	/**
	 * PKCS#5 pads to whole 16-byte blocks, so 5 bytes of plain text give 16 of cipher text and 16
	 * give 32; with the IV in front, 16 plain bytes come out as 48.
	 */
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	private static final SecureRandom random = new SecureRandom();

	private AesCrypto() {
	}

	/** IV followed by the cipher text. */
	static byte[] encrypt(byte[] key, byte[] plain) throws GeneralSecurityException {
		// A fresh IV per call makes equal plain texts encrypt differently; decrypt reads it back
		// from the first 16 bytes.
		byte[] iv = new byte[IV_LENGTH];
		random.nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] body = cipher.doFinal(plain);
		byte[] out = new byte[IV_LENGTH + body.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(body, 0, out, IV_LENGTH, body.length);
		return out;
	}

	static byte[] decrypt(byte[] key, byte[] data) throws GeneralSecurityException {
		// Data of 16 bytes or fewer holds no cipher block after the IV.
		if (data.length <= IV_LENGTH)
			throw new GeneralSecurityException("cipher text too short");
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, IV_LENGTH));
		return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
	}

	/** "0aFF" gives {0x0A, (byte) 0xFF}; an odd length or a non-hex digit throws. */
	public static byte[] hexToBytes(String hex) {
		if (hex.length() % 2 != 0)
			throw new IllegalArgumentException("odd hex length: " + hex.length());
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0)
				throw new IllegalArgumentException("not hex: " + hex);
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}

	/** Lower-case hex, two digits a byte. */
	public static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The & 0xF drops the sign bits a negative byte spreads on shift: (byte) 0xAB >> 4 is
			// -6, and -6 & 0xF is 10, written "a".
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
