/*
 * Grid adapter that shows each ColorItem as a fit-center, wrap-content ImageView with its released
 * drawable, and tags the view with the item so click handlers can get the ColorItem back from the
 * view.
 */
package com.galsario.remote.xpad.wizard.mouse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

class ColorAdapter extends ArrayAdapter<ColorItem> {

	final BackgroundColorBinding owner;

    /**
     * ArrayAdapter receives the resource argument, but getView never inflates it.
     */
    public ColorAdapter(BackgroundColorBinding owner, Context context, int resource, List objects) {
        super(context, resource, objects);
	    this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView v;
        // The image and tag are set only when a new view is created; a view passed in is returned
        // unchanged.
        if (null == convertView) {
            v = new ImageView(getContext());
            v.setScaleType(ImageView.ScaleType.FIT_CENTER);
            v.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            v.setImageResource(getItem(position).releasedRes);
            v.setTag(getItem(position));
        } else {
            v = (ImageView) convertView;
        }

        return v;
    }
}
