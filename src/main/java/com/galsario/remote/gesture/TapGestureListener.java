package com.galsario.remote.gesture;

import android.view.MotionEvent;

/**
 * Double-tap listener that treats the second tap as one more single tap (onSingleTapDownToUp).
 */
public class TapGestureListener extends SimpleOnDoubleTapListener {

    public boolean onSingleTapDownToUp(MotionEvent e) {
        return false;
    }

    /**
     * The lift of the second tap of a double tap is reported through onSingleTapDownToUp, as a
     * single tap.
     */
    @Override
    public boolean onDoubleTapDownToUp(MotionEvent e) {
        return onSingleTapDownToUp(e);
    }
}
