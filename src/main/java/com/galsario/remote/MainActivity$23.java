/*
 * Purchase listener for the feature shop: a finished upload removes dialog 19, and a failed
 * purchase refreshes the shop view if one exists, with any exception dropped.
 */
package com.galsario.remote;

import com.galsario.remote.iap.common.FeatureShop;

class MainActivity$23 implements FeatureShop.OnPurchaseDoneListener {
	final MainActivity activity;

	MainActivity$23(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPurchaseSucceeded() {
	}

	@Override
	public void onUploadSucceeded() {
		try {
			this.activity.removeDialog(19);
		} catch (Exception e) {
			;
		}

	}

	@Override
	public void onPurchaseFailed() {
		try {
			if (this.activity.featureShopView != null) {
				this.activity.featureShopView.refresh();
			}
		} catch (Exception e) {
			;
		}

	}
}
