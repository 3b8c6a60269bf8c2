package com.galsario.remote.iap.google;

/**
 * Codes of Google Play's older (v2) billing.
 */
public class Consts {
	/**
	 * Only the codes this code sends or checks are listed.
	 */
	public enum ResponseCode {
		RESULT_OK, RESULT_BILLING_UNAVAILABLE
	}

	public enum PurchaseState {
		PURCHASED
	}
}
