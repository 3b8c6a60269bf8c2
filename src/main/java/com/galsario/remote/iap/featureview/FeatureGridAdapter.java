/*
 * Adapts a list of FeatureItem objects to grid cells. It reuses recycled cell views through a
 * FeatureItemHolder stored in each view's tag and draws images through the owning shop view's
 * image manager.
 */
package com.galsario.remote.iap.featureview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;

import java.util.List;

class FeatureGridAdapter extends ArrayAdapter<FeatureItem> {
    private LayoutInflater inflater;

    final AnywhereAccessShopView shopView;
    /**
     * The resource argument reaches ArrayAdapter but has no effect here, because getView inflates
     * iap_grid_cell itself.
     */
    public FeatureGridAdapter(AnywhereAccessShopView view, Context context, int resource, List<FeatureItem> objects) {
        super(context, resource, objects);
        this.shopView = view;
        this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeatureItemHolder holder;
        // A new cell is inflated, given a holder and has its two child views cached. A recycled
        // cell takes the holder back from its tag.
        if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.iap_grid_cell, null);
            holder = new FeatureItemHolder(this.shopView);
            convertView.setTag(holder);
            holder.textView = (TextView)convertView.findViewById(R.id.grid_item_text);
            holder.iconView = (ImageView)convertView.findViewById(R.id.grid_item_image);
        } else {
            holder = (FeatureItemHolder)convertView.getTag();
        }

        FeatureItem item = (FeatureItem)this.getItem(position);
        if(item != null) {
            // An id of 0 or less hides that part of the cell. For example, a screenshot item with
            // textRes 0 shows only its image, and the detail item with iconRes 0 shows only text.
            holder.textView.setVisibility(item.textRes > 0?View.VISIBLE:View.GONE);
            holder.iconView.setVisibility(item.iconRes > 0?View.VISIBLE:View.GONE);
            if(holder.textView.getVisibility() == View.VISIBLE) {
                holder.textView.setText(item.textRes);
            }

            if(holder.iconView.getVisibility() == View.VISIBLE) {
                // Takes the bitmap from the shop view's imageManager, keyed by resource id, so
                // this must not run after release sets imageManager to null.
                holder.iconView.setImageBitmap(this.shopView.imageManager.getBitmap(Integer.valueOf(item.iconRes), this.getContext().getResources()));
            }
        }

        return convertView;
    }
}
