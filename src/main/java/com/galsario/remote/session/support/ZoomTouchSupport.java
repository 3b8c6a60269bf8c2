/*
 * Records where a single finger first touches the video. On a one-pointer ACTION_DOWN it maps view
 * coordinates into video coordinates through the current ZoomState. If the point is inside the
 * video, it stores it via PointerPosition. The event is always passed on to the wrapped listener
 * and never consumed here.
 */
package com.galsario.remote.session.support;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.hotkey.PointerPosition;
import com.galsario.remote.zoom.ZoomControl;
import com.galsario.remote.zoom.ZoomState;

public class ZoomTouchSupport extends ForwardingTouchListener {
    private ZoomControl zoomControl;

    public ZoomTouchSupport(View.OnTouchListener listener, ZoomControl zoomControl){
        super(listener);
        this.zoomControl = zoomControl;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Events with more than one pointer leave the stored position unchanged.
        if (motionEvent.getPointerCount()==1) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    ZoomState zoomState = zoomControl.getZoomState();
                    PointF videoPos = zoomState.toVideoPoint(motionEvent.getX(), motionEvent.getY());
                    if (!zoomState.isOutsideVideo(videoPos.x, videoPos.y)) {
                        PointerPosition.getInstance().setPosition(videoPos);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return super.onTouch(view, motionEvent);
    }
}
