/*
 * Adapts the detector's double-tap callbacks to overridable hooks. Each callback except
 * onDoubleTapDown forwards to one onDoubleTap* hook and hands its result back to the detector
 * unchanged. Up goes to DownToUp, and drag start, move and end go to MoveStart, Move and MoveToUp.
 */
package com.galsario.remote.gesture;

import android.view.MotionEvent;

/**
 * Maps the detector's double-tap callbacks onto onDoubleTap* methods; every method does nothing
 * and returns false unless overridden.
 */
public class SimpleOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    /**
     * Forwards to no hook, unlike the other four detector callbacks, so a subclass that wants the
     * second down overrides this method itself.
     */
    @Override
    public boolean onDoubleTapDown(MotionEvent e) {
        return false;
    }

    public boolean onDoubleTapDownToUp(MotionEvent e) {
        return false;
    }

    public boolean onDoubleTapMoveStart(MotionEvent e) {
        return false;
    }

    public boolean onDoubleTapMove(MotionEvent e, int distanceX, int distanceY) {
        return false;
    }

    public boolean onDoubleTapMoveToUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapUp(MotionEvent e) {
        return onDoubleTapDownToUp(e);
    }

    @Override
    public boolean onDragStart(MotionEvent e) {
        return onDoubleTapMoveStart(e);
    }

    @Override
    public boolean onDrag(MotionEvent e, int dx, int dy) {
        return onDoubleTapMove(e, dx, dy);
    }

    @Override
    public boolean onDragEnd(MotionEvent e) {
        return onDoubleTapMoveToUp(e);
    }
}
