package com.galsario.remote.gesture;

import android.view.MotionEvent;

/**
 * Finger tap listener that ignores the tap unless overridden.
 */
public class FingerTapListenerAdapter implements MultiGestureDetector.OnFingerTapListener {
    @Override
    public boolean onFingerTap(MotionEvent e) {
        return false;
    }
}
