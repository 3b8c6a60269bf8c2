/*
 * Handles a pinch in one of two ways, chosen on every call by the whiteboard listener's
 * inputEnabled flag. When the flag is on, the pinch is reported as start, move and end focus
 * messages that carry a signed travel distance, and the finger start points, pendingMode and
 * scaleFactor are kept on the shared listener. When the flag is off, it zooms the local view the
 * same way HdOnZoomListener does, from a midpoint and a zoom level captured at start.
 */
package com.galsario.remote.session.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.galsario.remote.gesture.MultiGestureDetector;
import com.galsario.remote.whiteboard.WBConsts;

class WhiteboardHdZoomListener implements MultiGestureDetector.OnFingerZoomListener {

    private float zoomRatio;
    private final double logTwo;
    private PointF zoomCenter;

    final WhiteboardHdOnGestureListener listener;

    WhiteboardHdZoomListener(WhiteboardHdOnGestureListener listener) {
        this.listener = listener;
        logTwo = Math.log(2);
        zoomCenter = new PointF();
    }

    @Override
    public void onZoomStarted(MotionEvent first) {

        if(listener.inputEnabled) {

            // starting positions of the two fingers
            listener.zoomFocus = new PointF(first.getX(0), first.getY(0));

            listener.panAnchor = new PointF(first.getX(1), first.getY(1));

            listener.pendingMode = 0;

            listener.sendFocusMessage(WBConsts.PINCH_ENUM.PINCH_START.ordinal(), listener.pendingMode);
        }
        else {

            zoomCenter.x = (first.getX(0) + first.getX(1)) / 2;
            zoomCenter.y = (first.getY(0) + first.getY(1)) / 2;

            zoomRatio = listener.zoomControl.getZoomState().getZoom();
        }
    }

    @Override
    public void onZooming(MotionEvent event, float relativeZoom) {

        if(listener.inputEnabled){

            // Each value is the straight-line distance a finger has moved from its start,
            // truncated to an int: finger 0 moving by (30,40) gives 50.
            int focusDistance = (int)Math.sqrt(Math.pow(event.getX(0) - listener.zoomFocus.x, 2) + Math.pow(event.getY(0) - listener.zoomFocus.y, 2));
            int anchorDistance = (int)Math.sqrt(Math.pow(event.getX(1) - listener.panAnchor.x, 2) + Math.pow(event.getY(1) - listener.panAnchor.y, 2));

            // larger of the two finger travel distances, negated when pinching in
            listener.pendingMode = (focusDistance > anchorDistance) ? focusDistance : anchorDistance;

            listener.scaleFactor = relativeZoom;

            // With 50 as the larger distance, a relative zoom of 0.8 sends -50 and 1.2 sends 50.
            if (listener.scaleFactor < 1){
                listener.pendingMode *= -1;
            }

            // A relative zoom of exactly 1 sends no move message.
            if(listener.scaleFactor != 1) listener.sendFocusMessage(WBConsts.PINCH_ENUM.PINCH_MOVE.ordinal(), listener.pendingMode);
        }
        else {

            try {

                float logNew = (float) (Math.log(relativeZoom) / logTwo * 1.50);

                if (Math.abs(logNew) > .001) {
                    listener.zoomControl.zoomAt(logNew + zoomRatio, zoomCenter.x, zoomCenter.y);
                }
            } catch (Exception ex) {
                if (WhiteboardHdOnGestureListener.logger.eable())
                    WhiteboardHdOnGestureListener.logger.e("HdOnZoomListener::onZooming ex:" + ex.toString());
            }
        }
    }

    @Override
    public void onZoomEnded(MotionEvent last) {

        if(WhiteboardHdOnGestureListener.logger.vable()) WhiteboardHdOnGestureListener.logger.v("HdOnZoomListener::onZoomEnded");

        // onZoomStarted does not reset scaleFactor, so this check reads whatever value the last
        // onZooming left.
        if(listener.inputEnabled && listener.scaleFactor != 1){
            listener.sendFocusMessage(WBConsts.PINCH_ENUM.PINCH_END.ordinal(), listener.pendingMode);
        }
    }

}
