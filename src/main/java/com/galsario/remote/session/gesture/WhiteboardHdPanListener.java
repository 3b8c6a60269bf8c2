/*
 * Forwards two-finger pan distances to the whiteboard listener's zoom control; the start and end
 * callbacks do nothing.
 */
package com.galsario.remote.session.gesture;

import android.view.MotionEvent;

import com.galsario.remote.gesture.MultiGestureDetector;

class WhiteboardHdPanListener implements MultiGestureDetector.OnFingerPanListener {

    final WhiteboardHdOnGestureListener listener;

    WhiteboardHdPanListener(WhiteboardHdOnGestureListener listener){
        this.listener = listener;
    }

    @Override
    public void onPanStarted(MotionEvent first) {

    }

    @Override
    public void onPan(MotionEvent event, float distanceX, float distanceY) {

        // Both distances are passed as given, with no scaling or threshold.
        listener.zoomControl.pan(distanceX, distanceY);
    }

    @Override
    public void onPanEnded(MotionEvent last) {

    }

}
