/*
 * Forwards multi-finger scrolls from the detector as scroll commands along one axis, picking the
 * axis from the scroll mode.
 */
package com.galsario.remote.session.gesture;

import android.view.MotionEvent;

import com.galsario.remote.gesture.MultiGestureDetector;
import com.galsario.remote.utils.InputEventHelper;

class HandsetFingerScrollListener implements MultiGestureDetector.OnFingerScrollListener {

    final HandsetGestureListener owner;

    HandsetFingerScrollListener(HandsetGestureListener owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStarted(MotionEvent e) {

    }

    @Override
    public void onScroll(MotionEvent e, float distanceX, float distanceY, int scrollMode) {
        // Modes 1 and 3 send only the vertical distance, and modes 2 and 4 send only the
        // horizontal one; any other mode sends nothing. The float is truncated, so a distance of
        // 0.6 becomes 0 and is still sent.
        switch (scrollMode) {
            case 1:
            case 3:
                InputEventHelper.sendScroll(0, (int) distanceY);
                break;
            case 2:
            case 4:
                InputEventHelper.sendScroll((int) distanceX, 0);
                break;
        }
    }

    @Override
    public void onScrollEnded(MotionEvent e) {

    }
}
