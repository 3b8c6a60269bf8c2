/*
 * Describes one hint page as three resource ids and inflates it: an outer frame layout, the layout
 * placed inside that frame's container, and the title string shown in the frame.
 */
package com.galsario.remote.session.hints;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;

public class HintFrameItem {

    public int layoutId;
    public int pagerLayoutId;
    public int titleId;

    public HintFrameItem(int layoutId, int pagerLayoutId, int titleId) {
        this.layoutId = layoutId;
        this.pagerLayoutId = pagerLayoutId;
        this.titleId = titleId;
    }

    public static View inflatePage(LayoutInflater inflater, HintFrameItem item) {
        View v = null;
        // With a null inflater or a null item nothing is inflated, and null is returned.
        if (inflater != null && item != null) {
            v = inflater.inflate(item.layoutId, null);
            TextView title = (TextView) v.findViewById(HintFrameItem.getFrameTitleId());
            if (title != null)
                title.setText(item.titleId);

            // Unlike the title, the container has no null check, so the frame layout must contain
            // it.
            final ViewGroup container = (ViewGroup) v.findViewById(HintFrameItem.getFrameContainerId());
            final View pagerView = inflater.inflate(item.pagerLayoutId, null);
            container.addView(pagerView);
        }
        return v;
    }

    public static int getFrameContainerId() {
        return R.id.frame_item_container;
    }

    public static int getFrameTitleId() {
        return R.id.frame_item_title;
    }
}
