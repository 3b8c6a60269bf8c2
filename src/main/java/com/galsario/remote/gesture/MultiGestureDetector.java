/*
 * Tracks multi-finger touches in onTouchEvent, which keeps one state machine across events. A
 * pointer-down event resets the finger count, start time, start span and centroid. Move events
 * then pick one mode, once movement passes the touch slop, and stream deltas to that mode's
 * listener. A pointer-up or cancel event ends the mode through endGesture. A lift with no mode
 * started, made within the long-press timeout, is stored as a tap in pendingRunnable rather than
 * called at once.
 */
package com.galsario.remote.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Detects gestures of two or more fingers: a two-finger pinch zooms, a two-finger move scrolls (or
 * pans without a scroll listener), a three-finger move pans, and a quick lift without
 * movement is a two-finger or a three-finger tap. A tap is reported through
 * pendingRunnable, which GestureDetector runs when the last finger lifts.
 */
public class MultiGestureDetector {

    public interface OnFingerZoomListener {
        void onZoomStarted(MotionEvent first);

        /**
         * scaleSinceStart is the finger span divided by the span when the gesture began.
         */
        void onZooming(MotionEvent e, float scaleSinceStart);

        void onZoomEnded(MotionEvent last);
    }

    public interface OnFingerScrollListener {
        void onScrollStarted(MotionEvent first);

        /**
         * Distances are previous minus current position; direction is 1 up, 2 right, 3 down, 4 left.
         */
        void onScroll(MotionEvent e, float distanceX, float distanceY, int direction);

        void onScrollEnded(MotionEvent last);
    }

    public interface OnFingerPanListener {
        void onPanStarted(MotionEvent first);

        void onPan(MotionEvent e, float distanceX, float distanceY);

        void onPanEnded(MotionEvent last);
    }

    public interface OnFingerTapListener {
        boolean onFingerTap(MotionEvent e);
    }

    /**
     * MODE_NONE means no gesture has started yet; only MODE_NONE allows a lift to count as a tap.
     */
    private static final int MODE_NONE = 0, MODE_ZOOM = 1, MODE_SCROLL = 2, MODE_PAN = 3, MODE_THREE_FINGER_PAN = 4;

    /**
     * Null unless the last lift was a tap with a listener set; a new pointer-down event clears it.
     */
    Runnable pendingRunnable;

    private final int touchSlop;
    private OnFingerZoomListener zoomListener;
    private OnFingerTapListener tapListener;
    private OnFingerTapListener threeFingerTapListener;
    private OnFingerScrollListener scrollListener;
    private OnFingerPanListener panListener;
    private OnFingerPanListener threeFingerPanListener;

    private int mode = MODE_NONE;
    /**
     * Pointer count at the last pointer-down event; 0 after a lift or cancel, so later moves are
     * ignored until another finger goes down.
     */
    private int fingers = 0;
    private long downTime;
    /**
     * startX/startY and lastX/lastY are the finger centroid; startSpan is the distance between the
     * first two pointers.
     */
    private float startSpan, startX, startY, lastX, lastY;

    public MultiGestureDetector(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnFingerZoomListener(OnFingerZoomListener listener) {
        zoomListener = listener;
    }

    public void setOnFingerTapListener(OnFingerTapListener listener) {
        tapListener = listener;
    }

    public void setOnThreeFingerTapListener(OnFingerTapListener listener) {
        threeFingerTapListener = listener;
    }

    public void setOnFingerScrollListener(OnFingerScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnFingerPanListener(OnFingerPanListener listener) {
        panListener = listener;
    }

    public void setOnThreeFingerPanListener(OnFingerPanListener listener) {
        threeFingerPanListener = listener;
    }

    public boolean onTouchEvent(MotionEvent e) {
        final int count = e.getPointerCount();
        // Centroid: the mean of every pointer's position. For example, fingers at x=100 and x=200
        // give x=150.
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            x += e.getX(i) / count;
            y += e.getY(i) / count;
        }
        // The span uses only pointers 0 and 1, even when three fingers are down.
        final float span = (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger ends any running gesture and restarts measuring for the new count.
                // Going from two to three fingers ends a zoom or scroll and can begin a
                // three-finger pan.
                endGesture(e);
                fingers = count;
                downTime = e.getEventTime();
                startSpan = span;
                startX = lastX = x;
                startY = lastY = y;
                pendingRunnable = null;
                break;

            case MotionEvent.ACTION_MOVE: {
                // Moves are counted only while exactly the counted fingers are down.
                if (count != fingers) break;
                if (mode == MODE_NONE) {
                    // Zoom is tested before movement, so a pinch wins when both pass the slop. For
                    // example, with slop 8, a span change from 100 to 110 starts a zoom.
                    if (count == 2 && zoomListener != null && Math.abs(span - startSpan) > touchSlop) {
                        mode = MODE_ZOOM;
                        zoomListener.onZoomStarted(e);
                    } else if (Math.hypot(x - startX, y - startY) > touchSlop) {
                        if (count > 2) mode = MODE_THREE_FINGER_PAN;
                        else mode = (scrollListener != null) ? MODE_SCROLL : MODE_PAN;
                        OnFingerPanListener pan = (mode == MODE_THREE_FINGER_PAN) ? threeFingerPanListener : panListener;
                        if (mode == MODE_SCROLL) scrollListener.onScrollStarted(e);
                        else if (pan != null) pan.onPanStarted(e);
                    } else {
                        // Within the slop nothing is reported and lastX/lastY keep their start
                        // values. The first report after a mode starts therefore carries the whole
                        // travel since the fingers went down.
                        break;
                    }
                }
                // Deltas are previous minus current, so a centroid that moves 5 pixels right gives
                // dx = -5.
                final float dx = lastX - x;
                final float dy = lastY - y;
                lastX = x;
                lastY = y;
                if (mode == MODE_ZOOM) {
                    // The scale is relative to the starting span. For example, a start span of 200
                    // and a current span of 300 give 1.5.
                    zoomListener.onZooming(e, span / startSpan);
                } else if (mode == MODE_SCROLL) {
                    // Vertical wins ties. dy > 0 means the fingers moved up (1); dy < 0 is down
                    // (3). For example, dx = -5 and dy = 2 give right (2).
                    int direction = Math.abs(dy) >= Math.abs(dx) ? (dy > 0 ? 1 : 3) : (dx < 0 ? 2 : 4);
                    scrollListener.onScroll(e, dx, dy, direction);
                } else {
                    // In MODE_PAN or MODE_THREE_FINGER_PAN, a missing listener just drops the
                    // deltas.
                    OnFingerPanListener pan = (mode == MODE_THREE_FINGER_PAN) ? threeFingerPanListener : panListener;
                    if (pan != null) pan.onPan(e, dx, dy);
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                // Only the first lift counts; the remaining fingers end nothing further.
                if (fingers > 1 && mode == MODE_NONE
                        && e.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()) {
                    // Any count other than two, that is three or more fingers, goes to the
                    // three-finger tap listener.
                    final OnFingerTapListener listener = (fingers == 2) ? tapListener : threeFingerTapListener;
                    // A copy of the event, so the tap keeps its own data until pendingRunnable
                    // runs after this event.
                    final MotionEvent tap = MotionEvent.obtain(e);
                    if (listener != null) pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            listener.onFingerTap(tap);
                        }
                    };
                }
                endGesture(e);
                // Zeroing the count makes the remaining fingers' moves ignored, so lifting one of
                // three fingers does not start a two-finger gesture.
                fingers = 0;
                break;

            case MotionEvent.ACTION_CANCEL:
                endGesture(e);
                fingers = 0;
                break;
        }
        // Every event is reported as consumed, whatever its action.
        return true;
    }

    /**
     * Tells the running mode's listener that its gesture ended, then returns to MODE_NONE. Zoom
     * and scroll are entered only with their listener set, so those branches need no null check.
     */
    private void endGesture(MotionEvent e) {
        if (mode == MODE_ZOOM) zoomListener.onZoomEnded(e);
        else if (mode == MODE_SCROLL) scrollListener.onScrollEnded(e);
        else if (mode == MODE_PAN && panListener != null) panListener.onPanEnded(e);
        else if (mode == MODE_THREE_FINGER_PAN && threeFingerPanListener != null) threeFingerPanListener.onPanEnded(e);
        mode = MODE_NONE;
    }
}
