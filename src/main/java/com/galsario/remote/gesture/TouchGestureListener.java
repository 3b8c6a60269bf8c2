package com.galsario.remote.gesture;

import android.view.MotionEvent;

/**
 * Single-finger listener for direct touch input: the down is a press, the lift a tap, drags come
 * through unchanged and the long press is a secondary tap.
 */
public class TouchGestureListener implements GestureDetector.OnTapListener {

    public boolean onPress(MotionEvent e) {
        return false;
    }

    public boolean onSingleTapDown(MotionEvent e) {
        return false;
    }

    public boolean onSingleTapDownToUp(MotionEvent e) {
        return false;
    }

    public boolean onSecondaryTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The result of onPress is dropped; only onSingleTapDown decides what the detector gets
        // back.
        onPress(e);
        return onSingleTapDown(e);
    }

    @Override
    public boolean onTapUp(MotionEvent e) {
        return onSingleTapDownToUp(e);
    }

    /**
     * Drag callbacks forward nothing and return false unless a subclass overrides them here.
     */
    @Override
    public boolean onDragStart(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDrag(MotionEvent e, int dx, int dy) {
        return false;
    }

    @Override
    public boolean onDragEnd(MotionEvent e) {
        return false;
    }

    /**
     * The detector's show-press callback is what becomes onSecondaryTap.
     */
    @Override
    public boolean onShowPress(MotionEvent e) {
        return onSecondaryTap(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }
}
