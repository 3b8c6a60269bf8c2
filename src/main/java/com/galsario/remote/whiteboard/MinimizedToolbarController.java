/*
 * Keeps the minimized whiteboard toolbar draggable along the horizontal axis and remembers where
 * it was left. Long clicks on the bar or any of its children start a drag, the root view gets the
 * drag listener, and a DragHighlightView is added as the root's last child at full width and
 * wrap-content height. The position lives in the tool preferences as a fraction of the free width:
 * setLeftMargin moves the bar, savePosition stores the fraction, and updatePosition turns it back
 * into a margin for a new container width.
 */
package com.galsario.remote.whiteboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

public class MinimizedToolbarController {
    static final StLogger LOG = StLogger.instance("ST-WB", 3);
    private static final String lastPositionKey = "last_position";
    private Context context;
    WhiteboardController host;
    private SharedPreferences prefs;
    ViewGroup minimizedBar;
    DragHighlightView toolbarView;
    ViewGroup rootLayout;

    public MinimizedToolbarController(WhiteboardController host) {
        this.host = host;
        this.minimizedBar = (ViewGroup) this.host.findView(R.id.wb_minimized_toolbar);
        final DragStartListener dragStartListener = new DragStartListener(this);
        for (int i = 0; i < this.minimizedBar.getChildCount(); i++) {
            this.minimizedBar.getChildAt(i).setOnLongClickListener(dragStartListener);
        }
        this.minimizedBar.setOnLongClickListener(dragStartListener);
        this.rootLayout = (ViewGroup) this.host.getRootView();
        this.rootLayout.setOnDragListener(new MinimizeToolBarDragListener(this));
        this.context = this.rootLayout.getContext();
        this.toolbarView = new DragHighlightView(this.rootLayout.getContext().getApplicationContext());
        this.rootLayout.addView(this.toolbarView, new RelativeLayout.LayoutParams(-1, -2));
        this.prefs = this.host.getToolPrefs();
    }

    /**
     * Example: a 1080 px layout and a 280 px bar leave 800 px free, so a stored ratio of 0.5 gives
     * 400; a ratio of 1.2 gives 960, which is clamped to 800. Only the upper bound is clamped, and
     * with nothing stored the ratio 0 puts the bar at the left edge.
     */
    private int computeLeftMargin(int layoutWith) {
        float ratio = this.prefs.getFloat(lastPositionKey, 0.0f);
        int leftMargin = (int) (((float) (layoutWith - this.minimizedBar.getWidth())) * ratio);
        if (leftMargin > layoutWith - this.minimizedBar.getWidth()) {
            return layoutWith - this.minimizedBar.getWidth();
        }
        return leftMargin;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        updatePosition(ViewUtil.dpToPx(this.context, newConfig.screenWidthDp));
    }

    /**
     * The bar's layout params are cast to FrameLayout.LayoutParams, so its parent must be a
     * FrameLayout.
     */
    protected void updatePosition(int containerWidth) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.minimizedBar.getLayoutParams();
        lp.leftMargin = computeLeftMargin(containerWidth);
        this.minimizedBar.setLayoutParams(lp);
    }

    /**
     * Moves the bar without persisting anything; savePosition reads this margin back, so it has to
     * run afterwards for the move to be kept.
     */
    final void setLeftMargin(int left) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.minimizedBar.getLayoutParams();
        lp.leftMargin = left;
        this.minimizedBar.setLayoutParams(lp);
    }

    /**
     * Example: a margin of 400 in a 1080 px root with a 280 px bar stores 0.5. If the root is not
     * wider than the bar, the float division yields NaN, Infinity or a negative ratio, and that
     * value is what gets committed.
     */
    final void savePosition() {
        // Stored as a fraction of the free width so it survives width changes
        float ratio = ((float) ((FrameLayout.LayoutParams) this.minimizedBar.getLayoutParams()).leftMargin) / ((float) (this.rootLayout.getWidth() - this.minimizedBar.getWidth()));
        this.prefs.edit().putFloat(lastPositionKey, ratio).commit();
    }
}
