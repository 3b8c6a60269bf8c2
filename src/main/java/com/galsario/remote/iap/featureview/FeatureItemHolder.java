/*
 * Caches one grid cell's image and text views in its tag, so recycled cells skip findViewById.
 */
package com.galsario.remote.iap.featureview;

import android.widget.ImageView;
import android.widget.TextView;

class FeatureItemHolder {
    public ImageView iconView;
    public TextView textView;

    final AnywhereAccessShopView shopView;
    FeatureItemHolder(AnywhereAccessShopView view) {
        shopView = view;
    }
}
