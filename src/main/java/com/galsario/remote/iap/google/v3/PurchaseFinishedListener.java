/*
 * Handles the end of a purchase flow. A failure notifies the shop's purchaseDoneListener, if one
 * is set. A success builds a ReceiptBean from the Google purchase and stores it in the shop's
 * receipt database.
 */
package com.galsario.remote.iap.google.v3;

import android.text.format.DateFormat;

import com.galsario.remote.iap.common.ProductBuilder;
import com.galsario.remote.iap.common.ReceiptBean;

class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
	final GoogleFeatureShopV3 shop;

	PurchaseFinishedListener(GoogleFeatureShopV3 shop) {
		this.shop = shop;
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) {
		GoogleFeatureShopV3.logger.d("OnIabPurchaseFinishedListener::onIabPurchaseFinished()+");

		if (result.isFailure()) {
			if (shop.purchaseDoneListener != null) {
				shop.purchaseDoneListener.onPurchaseFailed();
			}
			// Returning here matters, because the rest of the method reads info, which is not used
			// on failure.
			return;
		}

		// The stored receipt joins the original purchase JSON and its signature into one string.
		String receipt = info.getOriginalJson() + "" + info.getSignature();
		String transaction = info.getOrderId();
		String sku = null;
		String price = null;

		// The Google SKU is mapped back to the shop's item. If no item matches, sku and price stay
		// null in the stored bean.
		ProductBuilder item = shop.getItemByName(info.getSku());
		if (item != null) {
			sku = item.sku;
			price = String.valueOf(item.price);
		}

		// The "hh" pattern gives a 12-hour clock, so a purchase at 14:05:09 is written as
		// "02:05:09" with no AM/PM marker.
		String timestamp = DateFormat.format("yyyy-MM-dd hh:mm:ss", info.getPurchaseTime()).toString();
		final ReceiptBean transaction2 = new ReceiptBean(sku);
		transaction2.setCurrency("");
		transaction2.setPrice(price);
		transaction2.setReceipt(receipt);
		transaction2.setTimeStamp(timestamp);
		transaction2.setTransaction(transaction);

		try {
			shop.database.open();
			// Errors while storing are logged and not rethrown, and the finally block always
			// closes the database.
			shop.database.insert(transaction2);
		} catch (Exception e) {
			if (GoogleFeatureShopV3.logger.eable()) {
				GoogleFeatureShopV3.logger.e("OnIabPurchaseFinishedListener::onIabPurchaseFinished() exception:", e);
			}
		} finally {
			shop.database.close();
		}
	}
}
