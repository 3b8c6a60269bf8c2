/*
 * Translates tablet single-finger gestures into mouse events. A long press sends 8 then 9, and a
 * confirmed tap sends 5 then 6 and moves the stored pointer. For a drag, onSingleTapDown keeps a
 * copy of the down event, onSingleTapMoveStart sends 5 at that saved point, each move sends 10 at
 * the current point, and lifting the finger sends 6 at the lift point.
 */
package com.galsario.remote.session.gesture;

import android.view.MotionEvent;

import com.galsario.remote.gesture.SimpleOnTapListener;
import com.galsario.remote.utils.InputEventHelper;

class HdTapListener extends SimpleOnTapListener {

    /**
     * Owned copy of the latest single-tap down event, which stays null until the first
     * onSingleTapDown.
     */
    private MotionEvent downEvent;

    final HdGestureListener owner;

    HdTapListener(HdGestureListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        if (HdGestureListener.logger.vable())
            HdGestureListener.logger.v("HdOnTapListener::onLongPress");

        InputEventHelper.sendMouseEvent(8, (int) e.getX(), (int) e.getY(), 0);
        InputEventHelper.sendMouseEvent(9, (int) e.getX(), (int) e.getY(), 0);

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (HdGestureListener.logger.vable())
            HdGestureListener.logger.v("HdOnTapListener::onSingleTapConfirmed");

        InputEventHelper.sendMouseEvent(5, (int) e.getX(), (int) e.getY(), 0);
        InputEventHelper.sendMouseEvent(6, (int) e.getX(), (int) e.getY(), 0);

        this.owner.setLastFocusPoint(e.getX(), e.getY());

        return true;
    }

    @Override
    public boolean onSingleTapDown(MotionEvent e) {
        if (HdGestureListener.logger.vable())
            HdGestureListener.logger.v("HdOnTapListener::onSingleTapDown");

        // The earlier copy is recycled before it is replaced, so pooled events are returned.
        if (downEvent != null)
            downEvent.recycle();

        downEvent = MotionEvent.obtain(e);

        return true;
    }

    @Override
    public boolean onSingleTapMoveStart(MotionEvent e) {
        if (HdGestureListener.logger.vable())
            HdGestureListener.logger.v("HdOnTapListener::onSingleTapMoveStart");

        // Uses the saved touch-down position rather than the point where movement was detected, so
        // the drag starts under the first contact. It relies on onSingleTapDown having run
        // earlier.
        InputEventHelper.sendMouseEvent(5, (int) downEvent.getX(), (int) downEvent.getY(), 0);
        return true;
    }

    @Override
    public boolean onSingleTapMove(MotionEvent e, int distanceX, int distanceY) {
        if (HdGestureListener.logger.vable())
            HdGestureListener.logger.v("HdOnTapListener::onSingleTapMove");

        // The distances are ignored; the current absolute position is sent, truncated to int.
        InputEventHelper.sendMouseEvent(10, (int) e.getX(), (int) e.getY(), 0);
        return true;
    }

    @Override
    public boolean onSingleTapMoveToUp(MotionEvent e) {
        if (HdGestureListener.logger.vable())
            HdGestureListener.logger.v("HdOnTapListener::onSingleTapMoveToUp");

        InputEventHelper.sendMouseEvent(6, (int) e.getX(), (int) e.getY(), 0);
        return true;
    }

}
