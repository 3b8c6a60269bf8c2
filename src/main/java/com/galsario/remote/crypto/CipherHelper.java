package com.galsario.remote.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

/**
 * Encrypts the secrets the app stores (cloud and proxy passwords, purchase receipts) with AES
 * under a random key made on first use and kept in the app's private preferences. Text comes
 * back as Base64 of IV and cipher text.
 */
public class CipherHelper {
	private static final String PREFS_NAME = "cipher_helper";
	private static final String KEY_SECRET = "secret";
	private static CipherHelper instance;

	private final byte[] key;

	private CipherHelper(byte[] key) {
		this.key = key;
	}

	/**
	 * The key is read or made once per process, so later calls ignore context. If the stored key
	 * is lost, a new one is made and text encrypted earlier no longer decrypts.
	 */
	public static synchronized CipherHelper getInstance(Context context) {
		if (instance == null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			String stored = prefs.getString(KEY_SECRET, null);
			byte[] key;
			if (stored != null) {
				key = Base64.decode(stored, Base64.NO_WRAP);
			} else {
				// 16 random bytes give an AES-128 key.
				key = new byte[16];
				new SecureRandom().nextBytes(key);
				// commit writes before returning, so the key is stored before anything is
				// encrypted under it.
				prefs.edit().putString(KEY_SECRET, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
			}
			instance = new CipherHelper(key);
		}
		return instance;
	}

	/**
	 * plain must not be null. Cipher errors come back as IllegalStateException, so callers need no
	 * checked handler.
	 */
	public String encrypt(String plain) {
		try {
			byte[] data = AesCrypto.encrypt(key, plain.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Text not made by encrypt (or made under another key) throws IllegalArgumentException. */
	public String decrypt(String encrypted) {
		try {
			// Bad Base64 makes Base64.decode throw IllegalArgumentException too, the same type as
			// for bad cipher text.
			byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
			return new String(AesCrypto.decrypt(key, data), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("not decryptable", e);
		}
	}
}
