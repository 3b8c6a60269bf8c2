/*
 * Caches the title, content, image and divider views of one overview or detail cell, so
 * FeatureCellAdapter looks them up once per inflated view rather than on every bind.
 */
package com.galsario.remote.iap.featureview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;

class FeatureViewHolder {
    final FeatureShopView owner;

    public TextView titleView;
    public TextView contentView;
    public ImageView imageView;
    public ImageView dividerView;

    public FeatureViewHolder(FeatureShopView owner, View view) {
        this.owner = owner;

        // A failed cast is swallowed, leaving that field and any later ones null.
        try {
            this.titleView = (TextView) view.findViewById(R.id.grid_item_title);
            this.contentView = (TextView) view.findViewById(R.id.grid_item_content);
            this.imageView = (ImageView) view.findViewById(R.id.grid_item_image);
            this.dividerView = (ImageView) view.findViewById(R.id.grid_item_divider);
        } catch (Exception e) { }
    }
}
