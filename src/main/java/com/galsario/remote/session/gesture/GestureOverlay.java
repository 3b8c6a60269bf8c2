/*
 * Creates a full-size View as the first child of a RelativeLayout and sends its touches either
 * through a custom GestureDetector or through a zoom-aware touch listener, switching between them
 * when trackpad mode changes. attachToLayout builds the view and the detector, and it attaches a
 * gesture listener set that depends on the device. setZoomControl has to run before
 * attachToLayout, because the ZoomTouchSupport and the gesture listeners receive the zoomControl
 * value current at that moment. setTrackpadMode updates the zoom policy and swaps the active
 * listener, and getOverlayTouchListener lets another view feed its events into the overlay.
 */
package com.galsario.remote.session.gesture;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.gesture.GestureDetector;
import com.galsario.remote.gesture.MultiGestureDetector;
import com.galsario.remote.player.SessionEventHandler;
import com.galsario.remote.session.support.MouseTouchSupport;
import com.galsario.remote.session.support.ZoomTouchSupport;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.zoom.ZoomControl;
import com.galsario.remote.zoom.ZoomPolicyFactory;

public class GestureOverlay {
    private static final StLogger logger = StLogger.instance("ST-View", 3);

    /* trackpad mode toggle state */
    private boolean trackpadMode = false;

    private View overlayView;
    /**
     * A new wrapper is built on every setTouchListener call. It wraps whichever listener is
     * active, and it is the listener actually installed on overlayView.
     */
    private MouseTouchSupport touchWrapper;
    private ZoomControl zoomControl;

    private GestureDetector gestureDetector;
    private View.OnTouchListener detectorTouchListener;

    /**
     * The detector fires this on a three-finger tap. It does not change trackpadMode; it only
     * posts message 101 with arg1 1 and TRACKPAD_MODE to the handler, so any change of mode
     * depends on that handler's receiver.
     */
    private MultiGestureDetector.OnFingerTapListener fingerTapListener = new MultiGestureDetector.OnFingerTapListener() {
        @Override
        public boolean onFingerTap(MotionEvent e) {
            handler.obtainMessage(
                    101,
                    1 /*trackpadMode*/,
                    0,
                    SessionEventHandler.TouchMode.TRACKPAD_MODE
            ).sendToTarget();
            return true;
        }
    };

    /**
     * attachToLayout must have created overlayView before this is called. Each call wraps the
     * given listener in a fresh MouseTouchSupport, which replaces the previous one.
     */
    public void setTouchListener(View.OnTouchListener touchListener) {
        touchWrapper = new MouseTouchSupport(touchListener);
        overlayView.setOnTouchListener(touchWrapper);
    }

    private Handler handler;

    public void attachToLayout(RelativeLayout container, Handler handler,ServerInfoBean serverInfo) {
        Context context = container.getContext();
        overlayView = new View(context);
        // Index 0 places the overlay before any existing children, so it is drawn first and lies
        // beneath them. It fills the container in both directions.
        container.addView(overlayView, 0, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // The field is set before the detector is wired up, so it already holds the given handler
        // by the time the finger-tap listener can fire.
        this.handler = handler;

        // This listener is built now but is installed only when trackpad mode is turned on.
        detectorTouchListener = new ZoomTouchSupport(new MetroOnTouchListener(), zoomControl);

        gestureDetector = new GestureDetector(context);
        gestureDetector.setLongpressEnabled(true);
        gestureDetector.setOnThreeFingerTapListener(fingerTapListener);

        /* default touch, use detector */
        setTouchListener(gestureDetector);

        // Tablets on API 11 or newer get the HD listener set, and all other devices get the
        // handset set. Only the detector's registrations keep the chosen listener object; this
        // class holds no reference to it.
        if (ViewUtil.isTablet(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final HdGestureListener gestureListener = new HdGestureListener(context,serverInfo);
            gestureListener.setZoomControl(zoomControl);
            gestureListener.registerListeners(gestureDetector);
        } else {
            final HandsetGestureListener gestureListener = new HandsetGestureListener(context,serverInfo);
            gestureListener.setZoomControl(zoomControl);
            gestureListener.registerListeners(gestureDetector);
        }
    }

    /* update toggle state for current mode */
    public void setTrackpadMode(boolean mode) {
        // Passing the current mode again does nothing, so the policy is not reapplied and the
        // wrapper is not rebuilt.
        if (trackpadMode != mode) {
            trackpadMode = mode;

            // The cast assumes zoomControl holds a ZoomPolicyFactory; any other factory type
            // throws ClassCastException here.
            final ZoomPolicyFactory policyFactory = (ZoomPolicyFactory) zoomControl.getZoomPolicyFactory();
            policyFactory.setTrackpadMode(mode);
            zoomControl.applyPolicy();

            /* switch the touch listener */
            setTouchListener(mode ? detectorTouchListener : gestureDetector);
        }
    }

    public boolean isTrackpadMode() {
        return trackpadMode;
    }

    public void setZoomControl(ZoomControl control) {
        this.zoomControl = control;
    }

    /**
     * Each event is forwarded into the overlay's own dispatch so the active listener sees it, and
     * the event is always reported as consumed.
     */
    private final View.OnTouchListener overlayTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            overlayView.dispatchTouchEvent(event);
            return true;
        }
    };

    public View.OnTouchListener getOverlayTouchListener() {
        return overlayTouchListener;
    }
}
