package com.galsario.remote.iap.google;

/**
 * A REQUEST_PURCHASE sent to Google Play's older (v2) billing.
 */
public class PurchaseRequest {
	public final String mProductId;
	public final String mDeveloperPayload;
	public final String mProductType;

	/**
	 * The argument order differs from the field order: the product type comes before the developer
	 * payload, which may be null.
	 */
	public PurchaseRequest(String productId, String productType, String developerPayload) {
		mProductId = productId;
		mProductType = productType;
		mDeveloperPayload = developerPayload;
	}
}
