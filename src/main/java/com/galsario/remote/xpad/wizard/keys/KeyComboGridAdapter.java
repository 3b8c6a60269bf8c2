/*
 * Supplies the key-icon cells for one tab's grid in the combination wizard and draws at most one
 * cell as selected. Each cell is an ImageView tagged with its KeyIcon, which the wizard's
 * item-click handler reads back. The selection is set on a click and cleared on a tab switch.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.xpad.keymap.KeyIcon;

import java.util.List;

class KeyComboGridAdapter extends ArrayAdapter<KeyIcon> {

    final XpadWizardKeysChooseCombination owner;

    /**
     * Tab index stored together with the selection, so a cell is highlighted only while that tab
     * is the one showing.
     */
    private int selectedTab = -1;
    /**
     * -1 means nothing is selected, since no grid position is negative.
     */
    private int selectedPosition = -1;

    public KeyComboGridAdapter(XpadWizardKeysChooseCombination owner, Context context,
            int textViewResourceId,
            List<KeyIcon> objects) {
        super(context, textViewResourceId, objects);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img;
        // New cells get their scaling, size and selector background once. Recycled cells keep
        // those and only get a new icon and tag.
        if (convertView == null) {
            img = new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            img.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            img.setBackgroundResource(R.drawable.gamepad_editor_widget_selector);
            img.setImageResource(getItem(position).resId);
            img.setTag(getItem(position));
        } else {
            img = (ImageView) convertView;
            img.setTag(getItem(position));
            img.setImageResource(getItem(position).resId);
        }

        // apply grid item selection
        if (position != selectedPosition) {
            img.setActivated(false);
        } else {
            // Activated only when the tab recorded at selection time is the current tab.
            img.setActivated(selectedTab == owner.tabHost.getCurrentTab());
        }

        return img;
    }

    public void setSelectedPosition(int position, int currentTab) {
        selectedPosition = position;
        selectedTab = currentTab;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }
}
