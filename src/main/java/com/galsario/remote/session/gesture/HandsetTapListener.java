/*
 * Handles single-finger gestures on handsets. A long press sends codes 8 then 9. A confirmed
 * single tap sends codes 5 then 6 and updates the pointer position. A one-finger drag pans the
 * zoomed view and sends no mouse input.
 */
package com.galsario.remote.session.gesture;

import android.view.MotionEvent;

import com.galsario.remote.gesture.SimpleOnTapListener;
import com.galsario.remote.utils.InputEventHelper;

class HandsetTapListener extends SimpleOnTapListener {


    final HandsetGestureListener owner;

    HandsetTapListener(HandsetGestureListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        if (HandsetGestureListener.logger.vable())
            HandsetGestureListener.logger.v("HandsetOnTapListener::onLongPress e.x:" + e.getX() + " e.y:" + e.getY());

        InputEventHelper.sendMouseEvent(8, (int) e.getX(), (int) e.getY(), 0);
        InputEventHelper.sendMouseEvent(9, (int) e.getX(), (int) e.getY(), 0);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        if (HandsetGestureListener.logger.vable())
            HandsetGestureListener.logger.v("HandsetOnTapListener::onSingleTapConfirmed e.x:" + e.getX() + " e.y:" + e.getY());

        InputEventHelper.sendMouseEvent(5, (int) e.getX(), (int) e.getY(), 0);
        InputEventHelper.sendMouseEvent(6, (int) e.getX(), (int) e.getY(), 0);

        this.owner.setLastFocusPoint(e.getX(), e.getY());

        return true;
    }

    @Override
    public boolean onSingleTapMove(MotionEvent e, int distanceX, int distanceY) {
        // Both distances are negated before panning, so distanceX 12 and distanceY -4 become
        // pan(-12, 4).
        this.owner.zoomControl.pan(-distanceX, -distanceY);
        return true;
    }
}
