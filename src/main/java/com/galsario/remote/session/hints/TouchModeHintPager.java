/*
 * Shows a single hint page for one touch mode instead of HintPager's full list. restoreState reads
 * the mode from its bundle and rebuilds the view for that mode. HintPager's restoreState then
 * handles the checkbox, the button and the page index.
 */
package com.galsario.remote.session.hints;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.player.SessionEventHandler.TouchMode;
import com.galsario.remote.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class TouchModeHintPager extends HintPager {
    public static final String TOUCH_MODE_KEY = "ToastTouchMode";
    /**
     * Stays null until restoreState finds a mode in its bundle; while it is null, loadItems
     * returns whatever list is already held, which may be null.
     */
    private TouchMode touchMode = null;


    @Override
    protected List<Object> loadItems() {
        if (touchMode == null) return pages;

        // The list object is reused and cleared, so each call holds at most one page, the one for
        // the current mode.
        if (pages == null)
            pages = new ArrayList<Object>();
        else
            pages.clear();

        switch (touchMode) {
            case GESTURE_MODE:
                // The tablet layout needs both the ViewUtil.isTablet check and API level Honeycomb or
                // later; otherwise the handset layout is used.
                if (ViewUtil.isTablet(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // tablet
                    pages.add(new HintFrameItem(R.layout.session_hints_frame_item,
                                    R.layout.session_hints_desktop_gesture_tablet_pager,
                                    R.string.gesture_mode
                            )
                    );
                } else { // phone
                    pages.add(new HintFrameItem(R.layout.session_hints_frame_item,
                                    R.layout.session_hints_desktop_gesture_handset_pager,
                                    R.string.gesture_mode
                            )
                    );
                }
                break;
            case TRACKPAD_MODE:
                pages.add(new HintFrameItem(R.layout.session_hints_frame_item,
                                R.layout.session_hints_trackpad_gesture_pager,
                                R.string.trackpad_mode
                        )
                );
                break;
            case WIN8_MODE:
                pages.add(new HintFrameItem(R.layout.session_hints_frame_item,
                                R.layout.session_hints_win8_gesture_pager,
                                R.string.win8_mode
                        )
                );
                break;
            // Any other mode leaves the list empty.
            default:
                break;
        }
        return pages;
    }

    @Override
    public void restoreState(Bundle savedState) {
        if (savedState != null) {
            // The mode is read under TOUCH_MODE_KEY, separate from the PAGE_INDEX_KEY that
            // HintPager reads.
            touchMode = (TouchMode) savedState.getSerializable(TouchModeHintPager.TOUCH_MODE_KEY);

            if (touchMode != null) {
                // The view is rebuilt for the new mode before super.restoreState runs. HintPager's
                // position fields are set only in its own loadItems, which this class replaces, so
                // they stay 0. Any saved mode therefore maps to position 0, the single page.
                reloadPages();
            }
        }
        super.restoreState(savedState);
    }

    public TouchModeHintPager(Context context) {
        super(context);
    }

    public TouchModeHintPager(Context context, boolean win8Enabled) {
        super(context, win8Enabled);
    }

}
