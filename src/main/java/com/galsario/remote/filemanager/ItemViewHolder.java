package com.galsario.remote.filemanager;

import android.view.View;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.serverlist.ServerListItem;

/**
 * Holds the views of one fm_list_item row and fills them from a remote PC item.
 */
public class ItemViewHolder {

    private final TextView titleView;

    ItemViewHolder(View row) {
        titleView = (TextView) row.findViewById(R.id.item_title);
    }

    /**
     * item must be a ServerListItem or the cast throws; the title is its best server's getMacName.
     */
    public void bind(View row, Object item) {
        titleView.setText(((ServerListItem) item).getBestServer().getMacName());
    }
}
