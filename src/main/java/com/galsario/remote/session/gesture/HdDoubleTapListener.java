/*
 * Sends a tablet double tap as two 5/6 mouse event pairs 50 ms apart, plus a third pair when the
 * server type is 3, then records the tap point as the pointer position. Only the completed double
 * tap is overridden; unlike the handset version, no drag behaviour is added.
 */
package com.galsario.remote.session.gesture;

import android.view.MotionEvent;

import com.galsario.remote.gesture.SimpleOnDoubleTapListener;
import com.galsario.remote.utils.InputEventHelper;

class HdDoubleTapListener extends SimpleOnDoubleTapListener {


    final HdGestureListener owner;

    HdDoubleTapListener(HdGestureListener owner) {
        this.owner = owner;
    }


    @Override
    public boolean onDoubleTapDownToUp(MotionEvent e) {
        if (HdGestureListener.logger.vable())
            HdGestureListener.logger.v("HdOnDoubleTapListener::onDoubleTapDownToUp");

        InputEventHelper.sendMouseEvent(5, (int) e.getX(), (int) e.getY(), 0);
        InputEventHelper.sendMouseEvent(6, (int) e.getX(), (int) e.getY(), 0);

        // The pause blocks the callback thread, and an interrupt is swallowed.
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
}
