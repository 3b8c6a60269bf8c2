/*
 * Converts a pinch into an absolute zoom level. The zoom and the midpoint of the two fingers are
 * captured when the pinch starts. Each update then sets the zoom to that starting value plus a
 * logarithmic function of the scale factor, centred on the starting midpoint.
 */
package com.galsario.remote.session.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.galsario.remote.gesture.MultiGestureDetector;

class HandsetZoomListener implements MultiGestureDetector.OnFingerZoomListener {

    final HandsetGestureListener owner;
    private final double logScale;
    private float zoomRatioAtStart;
    private PointF zoomCenter;

    HandsetZoomListener(HandsetGestureListener owner) {
        this.owner = owner;
        this.logScale = Math.log(2);
        this.zoomCenter = new PointF();
    }

    @Override
    public void onZoomStarted(MotionEvent e) {
        // The centre is the midpoint of pointers 0 and 1, so the event must carry at least two
        // pointers. It stays fixed for the whole pinch.
        zoomCenter.x = (e.getX(0) + e.getX(1)) / 2;
        zoomCenter.y = (e.getY(0) + e.getY(1)) / 2;

        zoomRatioAtStart = this.owner.zoomControl.getZoomState().getZoom();

        if (HandsetGestureListener.logger.vable())
            HandsetGestureListener.logger.v("HandsetOnZoomListener::onZoomStarted mZoomRatio:" + zoomRatioAtStart
                    + " mZoomCenterPoint.x:" + zoomCenter.x + " mZoomCenterPoint.y:" + zoomCenter.y);
    }

    @Override
    public void onZooming(MotionEvent e, float scaleFactor) {
        // Any exception from the zoom update is logged and swallowed, so later updates in the same
        // pinch still run.
        try {
            // Computes log2(scaleFactor) × 1.5: a factor of 2 adds 1.5 and a factor of 0.5
            // subtracts 1.5. Starting at zoom 1.0, a factor of 2 requests zoomAt(2.5). A factor of
            // exactly 1 gives 0, which the threshold below skips.
            float newZoom = (float) (Math.log(scaleFactor) / logScale * 1.5);
            if (Math.abs(newZoom) > 0.001) {
                this.owner.zoomControl.zoomAt(zoomRatioAtStart + newZoom, zoomCenter.x, zoomCenter.y);
            }
        } catch (Exception ex) {
            if (HandsetGestureListener.logger.eable())
                HandsetGestureListener.logger.e("HandsetOnZoomListener::onZooming ex:" + ex.toString());

        }
    }

    @Override
    public void onZoomEnded(MotionEvent e) {
        if (HandsetGestureListener.logger.vable())
            HandsetGestureListener.logger.v("HandsetOnZoomListener::onZoomEnded");
    }
}
