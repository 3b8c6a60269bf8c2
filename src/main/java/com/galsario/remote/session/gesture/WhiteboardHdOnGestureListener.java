/*
 * Holds the state and message handling shared by five whiteboard gesture handlers, each of which
 * receives this object at construction; registerListeners installs them on a GestureDetector.
 * dispatchTouch can pass raw touches on to an OnSimpleTapListener. Mode changes go to an optional
 * Handler as empty messages, and focus points go as a message carrying x and y. Unlike the handset
 * and HD bundles, no tap-drag or double-tap-drag listeners are registered.
 */
package com.galsario.remote.session.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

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

public class WhiteboardHdOnGestureListener {
    static final StLogger logger = StLogger.instance("ST-View", 3);

    private OnSimpleTapListener simpleTapListener;
    private Handler handler = null;
    /**
     * This field and the ones below are package-private, which leaves them open to the handler
     * classes in this package.
     */
    boolean inputEnabled = false;

    /**
     * Records whether the last setHandler call passed a non-null handler.
     */
    boolean handlerSet = false;


    boolean gestureLocked = false;
    int pendingMode = 0;

    PointF zoomFocus;
    PointF panAnchor;
    ZoomControl zoomControl;

    double scaleFactor = 1;

    public interface OnSimpleTapListener {
        boolean onSimpleTap(int touchAction, MotionEvent event);
    }

    /**
     * These handlers are created with every instance, before setZoomControl or setHandler can run,
     * so both of those values are still null when the handlers are built.
     */
    private OnTapListener tapListener = new WhiteboardHdTouchListener(this);

    private OnDoubleTapListener doubleTapListener = new WhiteboardHdTapListener(this);

    private OnFingerZoomListener zoomListener = new WhiteboardHdZoomListener(this);

    private OnFingerScrollListener scrollListener = new WhiteboardHdScrollListener(this);

    private OnFingerPanListener panListener = new WhiteboardHdPanListener(this);

    /**
     * The context is not used.
     */
    public WhiteboardHdOnGestureListener(Context context) {
    }

    public void setSimpleTapListener(OnSimpleTapListener simpleTapListener) {
        this.simpleTapListener = simpleTapListener;
    }

    /**
     * Only down, move and up are forwarded; other actions return false, and so does the case with
     * no listener. The listener gets a copy with its action overwritten, and the copy is recycled
     * right after the call, so the listener must not keep the event.
     */
    protected boolean dispatchTouch(int touchAction, MotionEvent event) {
        boolean result = false;

        switch (touchAction) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (simpleTapListener != null) {
                    MotionEvent tmpEvent = MotionEvent.obtain(event);
                    tmpEvent.setAction(touchAction);
                    result = simpleTapListener.onSimpleTap(touchAction, tmpEvent);
                    tmpEvent.recycle();
                }

                break;

            default:
                break;
        }

        return result;
    }

    public void setZoomControl(ZoomControl zoomControl) {
        this.zoomControl = zoomControl;
    }

    public void setHandler(Handler pHandler) {
        this.handlerSet = (null != pHandler);
        this.handler = pHandler;
    }

    final void sendTapModeMessage(boolean bTapOn) {

        if (null != handler) {
            // true sends what 4 and false sends what 5; without a handler nothing is sent.
            final int msg = bTapOn ? 4 : 5;

            handler.sendEmptyMessage(msg);
        }
    }

    final void sendPanModeMessage(boolean bPanOn) {

        if (null != handler) {
            // true sends 9 and false sends 10.
            final int msg = bPanOn ? 9 : 10;
            handler.sendEmptyMessage(msg);
        }
    }

    final void sendScrollModeMessage(boolean bScrollOn) {
        if (null != handler) {
            // Unlike the other two helpers, the "on" value is the larger code here: true sends 7
            // and false sends 6.
            final int msg = bScrollOn ? 7 : 6;

            handler.sendEmptyMessage(msg);
        }
    }

    /**
     * Unlocking also sends the pan-off message, while locking sends nothing.
     */
    public void setGestureLocked(boolean pLocked) {
        this.gestureLocked = pLocked;

        if (!this.gestureLocked) {
            sendPanModeMessage(false);
        }
    }

    public void setInputEnabled(boolean flag) {
        this.inputEnabled = flag;
    }

    void sendFocusMessage(int x, int y) {
        if (null != handler) {
            // arg1 carries x and arg2 carries y, both already integers.
            Message focusMsg = handler.obtainMessage(8, x, y);
            handler.sendMessage(focusMsg);
        }
    }

    /**
     * Uses the same mapping as the other bundles: the pointer moves only for points inside the
     * video, and zoomControl must be set before this is called.
     */
    public void setLastFocusPoint(float x, float y) {

        if (logger.vable()) {
            logger.v("HdOnGestureListener::setLastFocusPoint x:" + x + " y:" + y);
        }

        ZoomState zoomState = zoomControl.getZoomState();
        PointF videoPoint = zoomState.toVideoPoint(x, y);

        if (!zoomState.isOutsideVideo(videoPoint.x, videoPoint.y)) {
            PointerPosition.getInstance().setPosition(videoPoint);
        }
    }

    /**
     * Each registration reuses the instance created in the field initialisers.
     */
    public void registerListeners(GestureDetector gestureDetector) {
        gestureDetector.setOnTapListener(tapListener);
        gestureDetector.setOnDoubleTapListener(doubleTapListener);
        gestureDetector.setOnFingerZoomListener(zoomListener);
        gestureDetector.setOnFingerScrollListener(scrollListener);
        gestureDetector.setOnThreeFingerPanListener(panListener);
    }
}
