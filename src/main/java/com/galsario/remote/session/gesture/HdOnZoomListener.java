/*
 * Turns a two-finger pinch into absolute zoom calls on the owner's zoom control, anchored at the
 * point midway between the fingers. onZoomStarted must run first: it captures that midpoint and
 * the zoom level, and each later onZooming adds a logarithmic step to the captured level rather
 * than to the current one.
 */
package com.galsario.remote.session.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.galsario.remote.gesture.MultiGestureDetector;

class HdOnZoomListener implements MultiGestureDetector.OnFingerZoomListener {
    private float zoomRatio;
    private final double logTwo;
    private PointF zoomCenter;
    final HdGestureListener owner;	

    HdOnZoomListener(HdGestureListener owner){
    	this.owner = owner;
        logTwo = Math.log(2);
        zoomCenter = new PointF();
    }

    @Override
    public void onZoomStarted(MotionEvent first) {
        if(HdGestureListener.logger.vable()) HdGestureListener.logger.v("HdOnZoomListener::onZoomStarted");

        zoomCenter.x = (first.getX(0) + first.getX(1))/2;
        zoomCenter.y = (first.getY(0) + first.getY(1))/2;

        zoomRatio = owner.zoomControl.getZoomState().getZoom();

        if(HdGestureListener.logger.vable()) HdGestureListener.logger.v("HdOnZoomListener::onZoomStarted mZoomRatio:" + zoomRatio +
                " mZoomCenterPoint.x:" + zoomCenter.x + " mZoomCenterPoint.y:" + zoomCenter.y);
    }

    @Override
    public void onZooming(MotionEvent event, float relativeZoom) {
        if(HdGestureListener.logger.vable()) HdGestureListener.logger.v("HdOnZoomListener::onZooming");

        try {
            // The factor maps to 1.5 times its base-2 log: a relative zoom of 2 gives 1.5 and 0.5
            // gives -1.5, so the new zoom is the start level plus that step.
            float logNew = (float) (Math.log(relativeZoom) / logTwo * 1.50);

            // Steps within 0.001 of zero, such as a relative zoom of exactly 1, skip the call.
            if(Math.abs(logNew) > .001) {
                owner.zoomControl.zoomAt(logNew + zoomRatio, zoomCenter.x, zoomCenter.y);
            }

        }catch (Exception ex){
            if(HdGestureListener.logger.eable()) HdGestureListener.logger.e("HdOnZoomListener::onZooming ex:" + ex.toString());
        }
    }

    @Override
    public void onZoomEnded(MotionEvent last) {
        if(HdGestureListener.logger.vable()) HdGestureListener.logger.v("HdOnZoomListener::onZoomEnded");
    }

}
