/*
 * Caches the text, image and divider views of one screenshot cell for ScreenshotCellAdapter. The
 * title comes from grid_item_text rather than grid_item_title.
 */
package com.galsario.remote.iap.featureview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;

class ScreenshotViewHolder {
    final FeatureShopView owner;

    public TextView titleView;
    public ImageView imageView;
    public ImageView dividerView;

    public ScreenshotViewHolder(FeatureShopView owner, View view) {
        this.owner = owner;

        // A failed cast is swallowed, leaving that field and any later ones null.
        try {
            this.titleView = (TextView) view.findViewById(R.id.grid_item_text);
            this.imageView = (ImageView) view.findViewById(R.id.grid_item_image);
            this.dividerView = (ImageView) view.findViewById(R.id.grid_item_divider);
        } catch (Exception e) { }
    }
}
