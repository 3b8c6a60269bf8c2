/*
 * Callbacks through which the older billing flow's answers reach the shop; GoogleFeatureShop
 * registers itself as this listener.
 */
package com.galsario.remote.iap.google;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * Receives what ResponseHandler dispatches from Google Play's older (v2) billing.
 */
public interface BillingResponseListener {
	void onBillingSupported(boolean supported, String type);

	void startBuyPage(PendingIntent pendingIntent, Intent intent);

	void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity, long purchaseTime,
			String price);

	/**
	 * The request comes back with the code, so the listener can tell which SKU was answered.
	 */
	void onRequestPurchaseResponse(PurchaseRequest request, Consts.ResponseCode responseCode);

	void onRestoreTransactionsResponse(RestoreRequest request, Consts.ResponseCode responseCode);
}
