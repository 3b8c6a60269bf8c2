/*
 * Click listener that opens the feature shop at the page index IapShopViewPager returns for the
 * name anywhere_access, passing a null string and false.
 */
package com.galsario.remote;

import android.view.View;

import com.galsario.remote.iap.IapShopViewPager;

class MainActivity$6 implements View.OnClickListener {
	final MainActivity activity;

	MainActivity$6(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.openFeatureShopPage(IapShopViewPager.getPageIndexByName("anywhere_access"), (String) null, false);
	}
}
