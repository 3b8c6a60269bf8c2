/*
 * Adapts the detector's single-tap callbacks to overridable hooks, and each hook's result goes
 * back to the detector unchanged. Down, up and the three drag callbacks each forward to one
 * onSingleTap* hook. The show-press callback is routed to onLongPress. onSingleTapConfirmed has no
 * hook and answers false by itself.
 */
package com.galsario.remote.gesture;

import android.view.MotionEvent;

/**
 * Maps the detector's single-tap callbacks onto onSingleTap* methods; every method does nothing
 * and returns false unless overridden.
 */
public class SimpleOnTapListener implements GestureDetector.OnTapListener {

    public boolean onSingleTapDown(MotionEvent e) {
        return false;
    }

    public boolean onSingleTapDownToUp(MotionEvent e) {
        return false;
    }

    public boolean onSingleTapMoveStart(MotionEvent e) {
        return false;
    }

    public boolean onSingleTapMove(MotionEvent e, int distanceX, int distanceY) {
        return false;
    }

    public boolean onSingleTapMoveToUp(MotionEvent e) {
        return false;
    }

    /**
     * Reached only through onShowPress, so it runs whenever the detector reports a show press.
     */
    public boolean onLongPress(MotionEvent e) {
        return false;
    }

    /**
     * No hook stands behind this callback, so a subclass overrides it directly to act on a
     * confirmed tap.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return onSingleTapDown(e);
    }

    @Override
    public boolean onTapUp(MotionEvent e) {
        return onSingleTapDownToUp(e);
    }

    @Override
    public boolean onDragStart(MotionEvent e) {
        return onSingleTapMoveStart(e);
    }

    @Override
    public boolean onDrag(MotionEvent e, int dx, int dy) {
        return onSingleTapMove(e, dx, dy);
    }

    @Override
    public boolean onDragEnd(MotionEvent e) {
        return onSingleTapMoveToUp(e);
    }

    @Override
    public boolean onShowPress(MotionEvent e) {
        return onLongPress(e);
    }
}
