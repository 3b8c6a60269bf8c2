/*
 * Holds a screenshot cell's image and title resource ids. The two-argument constructor sets the
 * title to 0, which the adapter hides.
 */
package com.galsario.remote.iap.featureview;

class ScreenshotItem {
    final FeatureShopView owner;

    public int iconRes;
    public int titleRes;

    public ScreenshotItem(FeatureShopView owner, int iconRes, int titleRes) {
        this.owner = owner;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public ScreenshotItem(FeatureShopView owner, int iconRes) {
        this(owner, iconRes, 0);
    }
}
