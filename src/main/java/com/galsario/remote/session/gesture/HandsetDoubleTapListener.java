/*
 * Turns handset double-tap gestures into remote mouse events. A plain double tap replays the tap
 * sequence at the lift point. A double tap followed by a drag starts with code 5 at the second
 * touch-down point, sends code 10 on each move and ends with code 6. onDoubleTapDown keeps a
 * private copy of the down event for onDoubleTapMoveStart to read, and onDoubleTapDownToUp also
 * records the tap as the new pointer position through the owning HandsetGestureListener.
 */
package com.galsario.remote.session.gesture;

import android.view.MotionEvent;

import com.galsario.remote.gesture.SimpleOnDoubleTapListener;
import com.galsario.remote.utils.InputEventHelper;

class HandsetDoubleTapListener extends SimpleOnDoubleTapListener {


    final HandsetGestureListener owner;

    /**
     * This listener owns the copy, which stays null until the first onDoubleTapDown.
     */
    private MotionEvent downEvent;

    HandsetDoubleTapListener(HandsetGestureListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDoubleTapDown(MotionEvent e) {
        // The earlier copy is recycled before it is replaced, so each obtained event goes back to
        // the pool.
        if (downEvent != null)
            downEvent.recycle();

        downEvent = MotionEvent.obtain(e);

        return true;
    }

    @Override
    public boolean onDoubleTapDownToUp(MotionEvent e) {

        if (HandsetGestureListener.logger.vable())
            HandsetGestureListener.logger.v("HandsetOnDoubleTapListener::onDoubleTapDownToUp e.x:" + e.getX() + " e.y:" + e.getY());

        // Sends two 5/6 pairs with a 50 ms pause between them, and a third pair when the server
        // type is 3. The sleep blocks the thread delivering the callback, and an interrupt is
        // ignored. Coordinates are truncated to int, so 120.8 becomes 120.
        InputEventHelper.sendMouseEvent(5, (int) e.getX(), (int) e.getY(), 0);
        InputEventHelper.sendMouseEvent(6, (int) e.getX(), (int) e.getY(), 0);

        try {
            Thread.sleep(50);
        } catch (Exception ex) {
        }

        InputEventHelper.sendMouseEvent(5, (int) e.getX(), (int) e.getY(), 0);
        InputEventHelper.sendMouseEvent(6, (int) e.getX(), (int) e.getY(), 0);
        if (this.owner.serverInfo.getType() == 3) {
            InputEventHelper.sendMouseEvent(5, (int) e.getX(), (int) e.getY(), 0);
            InputEventHelper.sendMouseEvent(6, (int) e.getX(), (int) e.getY(), 0);
        }
        this.owner.setLastFocusPoint(e.getX(), e.getY());


        return true;
    }

    @Override
    public boolean onDoubleTapMove(MotionEvent e, int distanceX, int distanceY) {
        InputEventHelper.sendMouseEvent(10, (int) e.getX(), (int) e.getY(), 0);
        return true;
    }

    @Override
    public boolean onDoubleTapMoveStart(MotionEvent e) {

        if (HandsetGestureListener.logger.vable())
            HandsetGestureListener.logger.v("HandsetOnDoubleTapListener::onDoubleTapMoveStart e.x:" + e.getX() + " e.y:" + e.getY());

        // Uses the stored down position, not the current event, so the drag starts where the
        // finger first touched. It relies on onDoubleTapDown having run earlier in the same
        // gesture.
        InputEventHelper.sendMouseEvent(5, (int) downEvent.getX(), (int) downEvent.getY(), 0);
        return true;
    }

    @Override
    public boolean onDoubleTapMoveToUp(MotionEvent e) {
        if (HandsetGestureListener.logger.vable())
            HandsetGestureListener.logger.v("HandsetOnDoubleTapListener::onDoubleTapMoveToUp e.x:" + e.getX() + " e.y:" + e.getY());

        InputEventHelper.sendMouseEvent(6, (int) e.getX(), (int) e.getY(), 0);
        return true;
    }
}
