/*
 * Collects the tablet gesture handlers, creating each one once per instance, and installs them on
 * a GestureDetector. The handlers read the shared serverInfo and zoomControl through their owner
 * reference. Tap and tap-drag share one handler, and double tap and double-tap-drag share another,
 * so one object sees the whole gesture sequence along with the down event it stored. Unlike the
 * handset bundle, this one also registers a pan handler.
 */
package com.galsario.remote.session.gesture;

import android.content.Context;
import android.graphics.PointF;

import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.gesture.GestureDetector;
import com.galsario.remote.gesture.GestureDetector.OnDoubleTapListener;
import com.galsario.remote.gesture.GestureDetector.OnTapListener;
import com.galsario.remote.gesture.MultiGestureDetector.OnFingerPanListener;
import com.galsario.remote.gesture.MultiGestureDetector.OnFingerScrollListener;
import com.galsario.remote.gesture.MultiGestureDetector.OnFingerZoomListener;
import com.galsario.remote.hotkey.PointerPosition;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.zoom.ZoomControl;
import com.galsario.remote.zoom.ZoomState;

/**
 * HD variant: one-finger drag sends press, move and release instead of panning. Panning comes from
 * the separate finger-pan listener, registered through setOnThreeFingerPanListener.
 */
public class HdGestureListener {
    static final StLogger logger = StLogger.instance("ST-View", 3);

    /**
     * The double-tap handler reads this to decide how many 5/6 pairs to send.
     */
    ServerInfoBean serverInfo;

    private OnTapListener tapListener;
    private OnTapListener confirmedTapListener;
    private OnDoubleTapListener doubleTapListener;
    private OnDoubleTapListener doubleTapMoveListener;
    private OnFingerZoomListener zoomListener;
    private OnFingerScrollListener scrollListener;
    private OnFingerPanListener panListener;

    /**
     * Must be set before any gesture reaches the handlers. Focus updates and panning both
     * dereference it, and a null value throws.
     */
    ZoomControl zoomControl;

    public HdGestureListener(Context context, ServerInfoBean serverInfo) {
        this.serverInfo = serverInfo;

        tapListener = new HdTapListener(this);
        confirmedTapListener = tapListener;
        doubleTapListener = new HdDoubleTapListener(this);
        doubleTapMoveListener = doubleTapListener;
        zoomListener = new HdOnZoomListener(this);
        scrollListener = new HdFingerScrollListener(this);
        panListener = new HdFingerPanListener(this);

    }


    public void setZoomControl(ZoomControl control) {
        this.zoomControl = control;
    }

    /**
     * Converts a view point into video coordinates using the current zoom state. The shared
     * PointerPosition is updated only when the result lies inside the video, so a tap outside the
     * video keeps the previous position.
     */
    public void setLastFocusPoint(float x, float y) {
        if (logger.vable())
            logger.v("HdOnGestureListener::setLastFocusPoint x:" + x + " y:" + y);

        ZoomState zoomState = zoomControl.getZoomState();
        PointF videoPoint = zoomState.toVideoPoint(x, y);
        if (!zoomState.isOutsideVideo(videoPoint.x, videoPoint.y)) {
            PointerPosition.getInstance().setPosition(videoPoint);
        }

    }

    /**
     * Each drag slot gets the same object as its plain-gesture slot, so the down event stored on
     * touch-down is still available when the drag starts.
     */
    public void registerListeners(GestureDetector gestureDetector) {
        gestureDetector.setOnTapListener(tapListener);
        gestureDetector.setOnTapDragListener(confirmedTapListener);
        gestureDetector.setOnDoubleTapListener(doubleTapListener);
        gestureDetector.setOnDoubleTapDragListener(doubleTapMoveListener);
        gestureDetector.setOnFingerZoomListener(zoomListener);
        gestureDetector.setOnFingerScrollListener(scrollListener);
        gestureDetector.setOnThreeFingerPanListener(panListener);
    }
}
