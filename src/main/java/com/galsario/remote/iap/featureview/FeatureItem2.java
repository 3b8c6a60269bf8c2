/*
 * Holds the drawable, title and summary resource ids of one feature cell; a value of zero or less
 * hides that part of the cell.
 */
package com.galsario.remote.iap.featureview;

class FeatureItem2 {
    final FeatureShopView owner;

    public int iconRes;
    public int titleRes;
    public int summaryRes;

    public FeatureItem2(FeatureShopView owner, int iconRes, int titleRes, int summaryRes) {
        this.owner = owner;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.summaryRes = summaryRes;
    }
}
