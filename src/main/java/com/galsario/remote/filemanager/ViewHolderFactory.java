package com.galsario.remote.filemanager;

import android.view.View;

/**
 * Makes the holder for a freshly inflated row.
 */
public class ViewHolderFactory {

    /**
     * One holder type for every row, whatever the item is.
     */
    public static ItemViewHolder createViewHolder(View row, Object item) {
        return new ItemViewHolder(row);
    }
}
