/*
 * Sells two subscription features through Google in-app billing and stores each finished purchase
 * as an encrypted receipt. The constructor builds the feature catalog, creates the billing helper
 * and receipt database, then logs whatever receipts are already stored. purchase starts the
 * helper's subscription flow, and the activity's result must be passed back through
 * onActivityResult. PurchaseFinishedListener then writes the receipt through the shared database
 * field, and onReceiptReceived removes it again.
 */
package com.galsario.remote.iap.google.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galsario.remote.iap.common.AnywhereAccessProducts;
import com.galsario.remote.iap.common.Feature;
import com.galsario.remote.iap.common.FeatureShop;
import com.galsario.remote.iap.common.PowerPackProducts;
import com.galsario.remote.iap.common.ReceiptBean;
import com.galsario.remote.iap.google.PublicKeyProvider;
import com.galsario.remote.utils.ViewUtil;

import java.util.List;

public class GoogleFeatureShopV3 extends FeatureShop {
	private static final boolean LOGGING_ENABLED = false;

	private static final int PURCHASE_REQUEST_CODE = 10001;

	private IabHelper billingHelper;
	ReceiptDatabase database;

	public GoogleFeatureShopV3(Context context) {
		// Order matters: syncReceipts reads the database that initBillingHelper creates, so
		// swapping these calls would leave it null.
		super(context);
		initFeatures();
		initBillingHelper();
		syncReceipts();
	}

	private void initFeatures() {
		// Anywhere Access
		Feature aap = new Feature("anywhere_access");
		// Each item maps a Google SKU to a common product constant and is tagged "subs", the same
		// item type that purchase passes to the billing flow.
		aap.addItem(AapProductIds.RECURRING_MONTHLY_SKU, AnywhereAccessProducts.ANYWHERE_ACCESS_MONTHLY).setCurrency("subs");
		aap.addItem(AapProductIds.RECURRING_YEARLY_SKU, AnywhereAccessProducts.ANYWHERE_ACCESS_YEARLY).setCurrency("subs");
		features.put("anywhere_access", aap);
		
		// PP1(Xpad)
		Feature pp1 = new Feature("xpad");
		// The xpad feature is disabled unless the device is a tablet running API level
		// HONEYCOMB_MR2 or later; on a phone, for example, it stays disabled whatever the API
		// level.
		pp1.setDisable(!(ViewUtil.isTablet(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2));
		pp1.addItem(Pp1ProductIds.RECURRING_MONTHLY_SKU, PowerPackProducts.PP_MONTHLY).setCurrency("subs");
		pp1.addItem(Pp1ProductIds.RECURRING_YEARLY_SKU, PowerPackProducts.PP_YEARLY).setCurrency("subs");
		features.put("xpad", pp1);
	}

	private void initBillingHelper() {
		final String base64EncodedPublicKey = PublicKeyProvider.getKey("");

		// The application context is used so the database does not hold on to a short-lived
		// context.
		database = new ReceiptDatabase(this.context.getApplicationContext());

		// Create the helper, passing it our context and the public key to verify signatures with
		billingHelper = new IabHelper(context, base64EncodedPublicKey);

		// Setup finishes asynchronously, and its result goes to SetupFinishedListener.
		billingHelper.startSetup(new SetupFinishedListener(this));
	}

	@Override
	public void purchase(final Activity activity, String sku) {
		logger.d("GoogleFeatureShopV3::purchase()+");

		// PURCHASE_REQUEST_CODE tags the purchase activity so that its result comes back through
		// onActivityResult; PurchaseFinishedListener receives the outcome.
		billingHelper.launchPurchaseFlow(activity, sku, "subs", PURCHASE_REQUEST_CODE, new PurchaseFinishedListener(this), null);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is handed to the billing helper, and its boolean answer is
		// returned unchanged.
		return billingHelper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onReceiptReceived(final ReceiptBean transaction) {
		try {
			database.open();
			// Deletion matches by SKU, so every stored receipt with this transaction's SKU is
			// removed. Errors are only logged, and the finally block always closes the database.
			database.delete(transaction);

		} catch (Exception e) {
			if (logger.eable())
				logger.e("GoogleFeatureShopV3::onUploadDone() exception:", e);

		} finally {
			database.close();
		}
	}

	/**
	 * Reads every stored receipt and only logs each one; nothing is sent or changed.
	 */
	private void syncReceipts() {
		if (logger.dable()) {
			logger.d("GoogleFeatureShopV3::syncReceipt()");
		}
		try {
			database.open();
			List<ReceiptBean> list = database.query();
			for (ReceiptBean r : list) {
				if (logger.dable()) {
					logger.d("GoogleFeatureShopV3::syncReceipt() bean :" + r.toString());
				}
			}
		} catch (Exception e) {
			if (logger.eable()) {
				logger.e("GoogleFeatureShopV3::syncReceipt", e);
			}
		} finally {
			database.close();
		}
	}
}
