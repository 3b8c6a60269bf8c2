/*
 * Binds FeatureItem2 entries to grid cells inflated from iap_pp1_list_cell. A new cell gets a
 * FeatureViewHolder stored as its tag, and a recycled cell reuses that holder, so its child views
 * are looked up only once. Title, summary and icon each show only when their resource id is above
 * zero. The icon bitmap comes from the owner's imageManager cache.
 */
package com.galsario.remote.iap.featureview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.galsario.remote.business.mikroscan.R;

import java.util.List;

class FeatureCellAdapter extends ArrayAdapter<FeatureItem2> {
    final FeatureShopView owner;
    LayoutInflater inflater;

    /**
     * textViewResourceId is used only by ArrayAdapter's own getView, which is overridden here, so
     * FeatureShopView passes 0.
     */
    public FeatureCellAdapter(final FeatureShopView owner, Context context, int textViewResourceId, List<FeatureItem2> objects) {
        super(context, textViewResourceId, objects);

        this.owner = owner;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        View v = convertView;
        FeatureViewHolder holder;
        if (v == null) {
            // Inflated without a parent, so the grid applies its default layout params to the
            // cell.
            v = inflater.inflate(R.layout.iap_pp1_list_cell, null);

            holder = new FeatureViewHolder(owner, v);

            v.setTag(holder);
        } else {
            holder = (FeatureViewHolder) v.getTag();
        }

        FeatureItem2 item = getItem(position);
        if (item != null) {
            holder.titleView.setVisibility((item.titleRes > 0) ? View.VISIBLE : View.GONE);
            holder.contentView.setVisibility((item.summaryRes > 0) ? View.VISIBLE : View.GONE);
            holder.imageView.setVisibility((item.iconRes > 0) ? View.VISIBLE : View.GONE);

            // Text and image are set only for visible parts, so a zero resource id is never passed
            // to setText or the image cache.
            if (holder.titleView.getVisibility() == View.VISIBLE) {
                holder.titleView.setText(item.titleRes);
            }
            if (holder.contentView.getVisibility() == View.VISIBLE) {
                holder.contentView.setText(item.summaryRes);
            }

            if (holder.imageView.getVisibility() == View.VISIBLE) {
                holder.imageView.setImageBitmap(owner.imageManager.getBitmap(Integer.valueOf(item.iconRes), getContext().getResources()));
            }

            // Hides the divider on the last cell. With two items, position 1 gives 1 + 1 == 2,
            // which equals getCount().
            if ((position + 1) == getCount()) {
                holder.dividerView.setVisibility(View.GONE);
            }
        }

        return v;
    }
}
