/*
 * Adapter for one icon grid on the key button icon page. It builds one ImageView per IconItem and
 * draws the page's event-based drawable for the -1 item. Each adapter tracks its own highlighted
 * cell, which the page sets on click and TabChangeRefresher clears on a tab switch.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.galsario.remote.business.mikroscan.R;

import java.util.List;

class IconGridAdapter extends ArrayAdapter<IconItem> {
    /**
     * selectedPosition -1 means no cell is highlighted, because grid positions start at 0.
     * selectedTab records which tab the highlight was made on.
     */
    private int selectedPosition;
    private int selectedTab;

    public IconGridAdapter(KeyButtonIconWizardPage outerObject, Context context, int resource, List<IconItem> objects) {
        super(context, resource, objects);
        outer = outerObject;
        selectedPosition = -1;
        selectedTab = -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, but the tag is reset on both paths so onItemClick
        // always reads the IconItem now at this position.
        final View currImageView = convertView;
        ImageView imageView;
        if(currImageView == null ) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            imageView.setBackgroundResource(R.drawable.gamepad_editor_widget_selector);
            imageView.setTag(getItem(position));
        } else {
            imageView = (ImageView) currImageView;
            imageView.setTag(getItem(position));
        }
        IconItem item = getItem(position);
        if ( item.iconRes == -1) {
            imageView.setImageDrawable(outer.foregroundDrawable);
        } else {
            imageView.setImageResource(item.iconRes);
        }

        // A cell is activated only when it is the selected position and its tab is still current.
        // For example, after selectPosition(3, 1), position 3 lights up while tab 1 is showing.
        if( position != selectedPosition) {
            imageView.setActivated(false);
        } else {
            imageView.setActivated(selectedTab == outer.tabHost.getCurrentTab());
        }
        return imageView;
    }

    public void selectPosition(int position, int currentTab) {
        selectedPosition = position;
        selectedTab = currentTab;
        notifyDataSetChanged();
    }

    /**
     * selectedTab keeps its value; resetting the position alone is enough to un-highlight every
     * cell.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }
    final KeyButtonIconWizardPage outer;
}
