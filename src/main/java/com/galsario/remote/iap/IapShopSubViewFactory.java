/*
 * Maps a pager position to its sub view through IapShopViewPager.pageNames: position 0 gives an
 * AnywhereAccessShopView and position 1 a FeatureShopView, each over the inflated page view. A
 * name that matches neither gives null.
 */
package com.galsario.remote.iap;

import android.app.Activity;
import android.view.View;

import com.galsario.remote.iap.featureview.AnywhereAccessShopView;
import com.galsario.remote.iap.featureview.FeatureShopView;
import com.galsario.remote.iap.featureview.IapShopSubView;

public class IapShopSubViewFactory {

	public static IapShopSubView createSubView(Activity activity, View view, int index) {
		IapShopSubView v = null;
		String pageName = IapShopViewPager.pageNames[index];
		if ("anywhere_access".equals(pageName)) {
			v = new AnywhereAccessShopView(activity, view, null);
		} else if ("xpad".equals(pageName)) {
			v = new FeatureShopView(activity, view, null);
		}
		return v;
	}
}
