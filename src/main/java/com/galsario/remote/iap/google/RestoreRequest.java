package com.galsario.remote.iap.google;

/**
 * A RESTORE_TRANSACTIONS sent to Google Play's older (v2) billing; the nonce pairs it with its
 * answer.
 */
public class RestoreRequest {
	/**
	 * Starts at 0. The field is public, so the sender sets it.
	 */
	public long mNonce;
}
