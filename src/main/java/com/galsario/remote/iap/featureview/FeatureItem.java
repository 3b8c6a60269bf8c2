/*
 * Pairs an image resource id with a text resource id for one grid cell, where 0 hides that part.
 */
package com.galsario.remote.iap.featureview;

class FeatureItem {
    public int iconRes;
    public int textRes;

    final AnywhereAccessShopView shopView;

    public FeatureItem(AnywhereAccessShopView view, int iconRes) {
        this(view, iconRes, 0);
    }

    public FeatureItem(AnywhereAccessShopView view, int iconRes, int textRes) {
        shopView = view;
        this.iconRes = iconRes;
        this.textRes = textRes;
    }
}
