/*
 * A full-size layer whose layout params fill a FrameLayout parent. Its save and restore hooks only
 * write a verbose log line and keep no state in the bundle.
 */
package com.galsario.remote.player;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galsario.remote.utils.StLogger;

/**
 * Full-size layer above the desktop that holds the session widgets (control bar, feature panel,
 * keyboard views).
 */
public class DesktopLayoutWidgets extends RelativeLayout {
    private static final StLogger logger = StLogger.instance("ST-View", 3);

    public DesktopLayoutWidgets(Context context) {
        super(context);
    }

    public FrameLayout.LayoutParams createLayoutParams() {
        // Both dimensions match the parent, so the layer covers the whole parent FrameLayout.
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public void saveState(Bundle outState) {
        // Nothing is written to the bundle; the only effect is the log line when verbose logging
        // is on.
        if (logger.vable())
            logger.v("DesktopLayoutWidgets::saveState");
    }

    public void restoreState(Bundle savedState) {
        if (logger.vable())
            logger.v("DesktopLayoutWidgets::restoreState");
    }
}
