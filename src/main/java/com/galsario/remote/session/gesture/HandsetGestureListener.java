/*
 * Bundles the handset gesture handlers with the state they share and installs them on a
 * GestureDetector. The tap handler and the double-tap handler are each registered twice, once for
 * the plain gesture and once for its drag variant. Each handler reads serverInfo and zoomControl
 * through its owner reference. No three-finger pan listener is installed; on handsets, a
 * one-finger drag pans the view through the tap handler.
 */
package com.galsario.remote.session.gesture;

import android.content.Context;
import android.graphics.PointF;

import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.gesture.GestureDetector;
import com.galsario.remote.gesture.GestureDetector.OnDoubleTapListener;
import com.galsario.remote.gesture.GestureDetector.OnTapListener;
import com.galsario.remote.gesture.MultiGestureDetector.OnFingerScrollListener;
import com.galsario.remote.gesture.MultiGestureDetector.OnFingerZoomListener;
import com.galsario.remote.hotkey.PointerPosition;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.zoom.ZoomControl;
import com.galsario.remote.zoom.ZoomState;

public class HandsetGestureListener {

    static final StLogger logger = StLogger.instance("ST-View", 3);

    /**
     * Package-private so the child listeners can read it; the double-tap handler checks its type.
     */
    ServerInfoBean serverInfo;

    private OnTapListener tapListener;
    private OnTapListener confirmedTapListener;
    private OnDoubleTapListener doubleTapListener;
    private OnDoubleTapListener doubleTapMoveListener;
    private OnFingerZoomListener zoomListener;
    private OnFingerScrollListener scrollListener;

    /**
     * Must be set before the first gesture arrives, because focus updates, panning and zooming all
     * dereference it.
     */
    ZoomControl zoomControl;

    public HandsetGestureListener(Context context, ServerInfoBean serverInfo) {

        this.serverInfo = serverInfo;

        tapListener = new HandsetTapListener(this);
        confirmedTapListener = tapListener;
        doubleTapListener = new HandsetDoubleTapListener(this);
        doubleTapMoveListener = doubleTapListener;
        zoomListener = new HandsetZoomListener(this);
        scrollListener = new HandsetFingerScrollListener(this);

    }

    public void setZoomControl(ZoomControl control) {
        this.zoomControl = control;
    }

    /**
     * Maps a view point into video coordinates using the current zoom state and stores it in the
     * shared PointerPosition. A point that lands outside the video leaves the stored position
     * unchanged.
     */
    public void setLastFocusPoint(final float x, final float y) {
        if (logger.vable())
            logger.v("HandsetOnGestureListener::setLastFocusPoint x:" + x + " y:" + y);

        ZoomState zoomState = zoomControl.getZoomState();
        PointF videoPoint = zoomState.toVideoPoint(x, y);
        if (!zoomState.isOutsideVideo(videoPoint.x, videoPoint.y)) {
            PointerPosition.getInstance().setPosition(videoPoint);
        }
    }

    /**
     * The constructor creates each handler object once, so registering on several detectors makes
     * them share the same instances and their stored state.
     */
    public void registerListeners(GestureDetector detector) {
        detector.setOnTapListener(tapListener);
        detector.setOnTapDragListener(confirmedTapListener);
        detector.setOnDoubleTapListener(doubleTapListener);
        detector.setOnDoubleTapDragListener(doubleTapMoveListener);
        detector.setOnFingerZoomListener(zoomListener);
        detector.setOnFingerScrollListener(scrollListener);
    }
}
