/*
 * Binds ScreenshotItem entries to grid cells from the screenshot cell layout, reusing recycled
 * views through the ScreenshotViewHolder kept in each view's tag. A title or image shows only when
 * its resource id is above zero, and images load through the owner's imageManager.
 */
package com.galsario.remote.iap.featureview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.galsario.remote.business.mikroscan.R;

import java.util.List;

class ScreenshotCellAdapter extends ArrayAdapter<ScreenshotItem> {
    final FeatureShopView owner;
    LayoutInflater inflater;

    /**
     * The resource id argument goes to ArrayAdapter but goes unused, because getView builds every
     * cell itself; FeatureShopView passes 0.
     */
    public ScreenshotCellAdapter(final FeatureShopView owner, Context context, int textViewResourceId, List<ScreenshotItem> objects) {
        super(context, textViewResourceId, objects);

        this.owner = owner;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ScreenshotViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.iap_pp1_screenshot_list_cell, null);

            holder = new ScreenshotViewHolder(owner, v);

            v.setTag(holder);
        } else {
            holder = (ScreenshotViewHolder) v.getTag();
        }

        ScreenshotItem item = getItem(position);
        if (item != null) {
            holder.titleView.setVisibility((item.titleRes > 0) ? View.VISIBLE : View.GONE);
            holder.imageView.setVisibility((item.iconRes > 0) ? View.VISIBLE : View.GONE);

            if (holder.titleView.getVisibility() == View.VISIBLE) {
                holder.titleView.setText(item.titleRes);
            }

            if (holder.imageView.getVisibility() == View.VISIBLE) {
                holder.imageView.setImageBitmap(owner.imageManager.getBitmap(Integer.valueOf(item.iconRes), getContext().getResources()));
            }

            // Hides the divider on the last cell. With two screenshots, position 1 gives 1 + 1 ==
            // 2, which equals getCount().
            if ((position + 1) == getCount()) {
                holder.dividerView.setVisibility(View.GONE);
            }
        }

        return v;
    }
}
