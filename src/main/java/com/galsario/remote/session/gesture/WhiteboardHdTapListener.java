/*
 * Answers a completed single tap in three steps: it sends mouse codes 5 then 6 at the tap point,
 * replays the same event as a DOWN and an UP touch through the whiteboard listener, and records
 * the point as the last focus.
 */
package com.galsario.remote.session.gesture;

import android.view.MotionEvent;

import com.galsario.remote.gesture.TapGestureListener;
import com.galsario.remote.utils.InputEventHelper;

public class WhiteboardHdTapListener extends TapGestureListener {

    final WhiteboardHdOnGestureListener listener;

    public WhiteboardHdTapListener(WhiteboardHdOnGestureListener listener){
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapDownToUp(MotionEvent event) {

        InputEventHelper.sendMouseEvent(5, (int) event.getX(), (int) event.getY(), 0);
        InputEventHelper.sendMouseEvent(6, (int) event.getX(), (int) event.getY(), 0);

        listener.dispatchTouch(MotionEvent.ACTION_DOWN, event);
        listener.dispatchTouch(MotionEvent.ACTION_UP, event);

        listener.setLastFocusPoint(event.getX(), event.getY());

        // A pan-mode message goes out only when gestures are locked and the tap lands outside the
        // scaled video.
        if (listener.gestureLocked && listener.zoomControl.getZoomState().isOutsideScaledVideo(event.getX(), event.getY()))
            listener.sendPanModeMessage(true);

        return true;
    }
}
