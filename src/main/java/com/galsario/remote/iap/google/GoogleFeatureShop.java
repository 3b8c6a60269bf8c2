/*
 * Fills the inherited features map with two features, each with a monthly and a yearly item. It
 * then installs itself as ResponseHandler's listener. purchase never reaches a store: it passes a
 * billing-unavailable code for the SKU to ResponseHandler. onRequestPurchaseResponse turns any
 * non-OK code into onPurchaseFailed on the shop's purchase listener. The other listener callbacks
 * are left empty.
 */
package com.galsario.remote.iap.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galsario.remote.iap.common.AnywhereAccessProducts;
import com.galsario.remote.iap.common.Feature;
import com.galsario.remote.iap.common.FeatureShop;
import com.galsario.remote.iap.common.PowerPackProducts;
import com.galsario.remote.utils.ViewUtil;

/**
 * Shop on Google Play's older (v2) billing, used when Common.isGoogleIapV3() is false. That
 * billing service cannot be reached from these sources (see BillingService), so every purchase
 * request is answered as billing unavailable.
 */
public class GoogleFeatureShop extends FeatureShop implements BillingResponseListener {

	public GoogleFeatureShop(Context context) {
		super(context);
		initFeatures();
		// Done after initFeatures, so the shop is fully built when it becomes the listener.
		ResponseHandler.setListener(this);
	}

	private void initFeatures() {
		Feature aap = new Feature("anywhere_access");
		aap.addItem("aap.recurring.monthly", AnywhereAccessProducts.ANYWHERE_ACCESS_MONTHLY);
		aap.addItem("aap.recurring.yearly", AnywhereAccessProducts.ANYWHERE_ACCESS_YEARLY);
		features.put("anywhere_access", aap);

		Feature pp1 = new Feature("xpad");
		// The power pack stays enabled only on tablets at API 13 (HONEYCOMB_MR2) or newer. A phone
		// on any API, or a tablet on API 12, gets setDisable(true).
		pp1.setDisable(!(ViewUtil.isTablet(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2));
		pp1.addItem("pp1.recurring.monthly", PowerPackProducts.PP_MONTHLY);
		pp1.addItem("pp1.recurring.yearly", PowerPackProducts.PP_YEARLY);
		features.put("xpad", pp1);
	}

	@Override
	public void purchase(Activity act, String sku) {
		// "subs" marks the request as a subscription, and its developer payload is null.
		ResponseHandler.onPurchaseResponseCode(context, new PurchaseRequest(sku, "subs", null),
				Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE);
	}

	@Override
	public void onRequestPurchaseResponse(PurchaseRequest request, Consts.ResponseCode responseCode) {
		// Only non-OK codes are acted on, so RESULT_OK does nothing here. With no
		// purchaseDoneListener set, the failure is dropped.
		if (responseCode != Consts.ResponseCode.RESULT_OK && purchaseDoneListener != null) {
			purchaseDoneListener.onPurchaseFailed();
		}
	}

	// No buy page, purchase state or restore answer comes without the billing service.
	@Override
	public void onBillingSupported(boolean supported, String type) {
	}

	@Override
	public void startBuyPage(PendingIntent pendingIntent, Intent intent) {
	}

	@Override
	public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity,
			long purchaseTime, String price) {
	}

	@Override
	public void onRestoreTransactionsResponse(RestoreRequest request, Consts.ResponseCode responseCode) {
	}
}
