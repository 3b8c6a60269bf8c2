/*
 * Pans the zoomed view by each three-finger pan delta.
 */
package com.galsario.remote.session.gesture;

import android.view.MotionEvent;

import com.galsario.remote.gesture.MultiGestureDetector;

class HdFingerPanListener implements MultiGestureDetector.OnFingerPanListener {

    final HdGestureListener owner;

    HdFingerPanListener(HdGestureListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPanStarted(MotionEvent e) {
    }

    @Override
    public void onPan(MotionEvent e, float dx, float dy) {
        // The deltas are passed unchanged, whereas the handset one-finger pan negates them.
        this.owner.zoomControl.pan(dx, dy);
    }

    @Override
    public void onPanEnded(MotionEvent e) {
    }
}
