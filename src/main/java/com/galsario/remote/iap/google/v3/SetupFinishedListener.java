/*
 * Receives the result of the billing setup that GoogleFeatureShopV3 starts, and logs a debug line
 * when it arrives.
 */
package com.galsario.remote.iap.google.v3;

class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
	final GoogleFeatureShopV3 shop;

	SetupFinishedListener(GoogleFeatureShopV3 shop) {
		this.shop = shop;
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		GoogleFeatureShopV3.logger.d("OnIabPurchaseFinishedListener::onIabPurchaseFinished()+");

		if (!result.isSuccess()) {
		}
	}

}
