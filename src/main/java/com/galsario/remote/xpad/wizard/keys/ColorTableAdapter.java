/*
 * Supplies the color grid with one image cell per ColorItem, showing its released drawable and
 * carrying the item itself as the view tag, which ColorTableBinding reads on click and on load.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

class ColorTableAdapter extends ArrayAdapter<ColorItem> {

    final ColorTableBinding owner;

    public ColorTableAdapter(ColorTableBinding hostOwner, Context context, int resId, List<ColorItem> items) {
        super(context, resId, items);
        this.owner = hostOwner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iconView = null;
        // Only a freshly built cell gets its image and tag; a recycled convertView is returned as
        // it is.
        if (null == convertView) {
            iconView = new ImageView(getContext());

            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            iconView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));

            iconView.setImageResource(getItem(position).releasedRes);
            iconView.setTag(getItem(position));
        } else {
            iconView = (ImageView)convertView;
        }

        return iconView;
    }
}
