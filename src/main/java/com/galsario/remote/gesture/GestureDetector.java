/*
 * Turns one view's touch stream into single-finger tap, drag, long-press, double-tap and
 * double-tap-drag callbacks, and passes every event with more than one pointer to a
 * MultiGestureDetector. onTouch runs a state machine: ACTION_DOWN sets DOWN or DOUBLE_TAP, a move
 * past the touch slop turns these into their drag states, and ACTION_UP sends the end callback for
 * the current state and resets to NONE. Delayed TAP_CANCEL and SHOW_PRESS messages on a
 * GestureHandler drive single-tap confirmation and long press; that handler reads isDown,
 * currentDownEvent and tapListener directly. The event copies kept in currentDownEvent and
 * previousUpEvent are recycled when replaced.
 */
package com.galsario.remote.gesture;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Class to detect Gestures.
 */
public class GestureDetector implements View.OnTouchListener {
    /**
     * Single-finger callbacks as the detector calls them; SimpleOnTapListener maps them to the
     * onSingleTap* names.
     */
    public interface OnTapListener {
        boolean onDown(MotionEvent e);

        boolean onTapUp(MotionEvent e);

        boolean onDragStart(MotionEvent e);

        /**
         * dx and dy are the whole-pixel change since the previous move event, not since the down.
         */
        boolean onDrag(MotionEvent e, int dx, int dy);

        boolean onDragEnd(MotionEvent e);

        boolean onShowPress(MotionEvent e);

        boolean onSingleTapConfirmed(MotionEvent e);
    }

    /**
     * Second-tap callbacks; SimpleOnDoubleTapListener maps them to the onDoubleTap* names.
     */
    public interface OnDoubleTapListener {
        boolean onDoubleTapDown(MotionEvent e);

        boolean onDoubleTapUp(MotionEvent e);

        boolean onDragStart(MotionEvent e);

        boolean onDrag(MotionEvent e, int dx, int dy);

        boolean onDragEnd(MotionEvent e);
    }

    private static final String TAG = "IRISView";
    private static final boolean DEBUG = false;

    /**
     * The values are powers of two, but state is always assigned one value directly and never
     * combined.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_DOWN = 1;
    private static final int STATE_TAP_DRAG = 2;
    private static final int STATE_RESERVED_4 = 4;
    private static final int STATE_DOUBLE_TAP = 8;
    private static final int STATE_DOUBLE_TAP_DRAG = 16;
    private static final int STATE_RESERVED_32 = 32;

    private static final int MODE_NONE = 0;
    private static final int MODE_ACTIVE = 1;

    /**
     * Read once, when the class is loaded, from the static ViewConfiguration getters.
     */
    private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    private boolean longpressEnabled = true;
    private GestureHandler handler;
    /**
     * Squared slops let the distance checks compare squared sums without square roots;
     * configureTouchSlop sets them.
     */
    private int touchSlopSquare;
    private int doubleTapSlopSquare;
    private MultiGestureDetector multiDetector;
    private boolean multiTouch = false;

    /**
     * Copy of the latest ACTION_DOWN. Drag distance and double-tap distance are measured from it,
     * and it is passed to onShowPress and onSingleTapConfirmed.
     */
    MotionEvent currentDownEvent;

    /**
     * Position of the previous event, used for the per-move dx and dy.
     */
    private float lastTouchX;
    private float lastTouchY;

    OnTapListener tapListener;
    private OnTapListener tapDragListener;
    private OnTapListener showPressListener;
    private OnDoubleTapListener doubleTapListener;
    private OnDoubleTapListener doubleTapDragListener;

    /**
     * Copy of the last ACTION_UP. Only its being non-null counts toward a double tap, because
     * isDoubleTap measures time and distance from the earlier down alone.
     */
    private MotionEvent previousUpEvent;

    /**
     * True from a down until the up or a reset. GestureHandler confirms a single tap only once
     * this is false.
     */
    boolean isDown = false;
    /**
     * Set by showPress. While it is true, moves and up callbacks are skipped, so a long press ends
     * the gesture.
     */
    private boolean showPressCancelled = false;

    private int state = STATE_NONE;

    public GestureDetector(Context context) {
        this.multiDetector = new MultiGestureDetector(context);
        this.handler = new GestureHandler(this);

        configureTouchSlop(context);
    }

    public GestureDetector(Context context, Handler handler) {
        this.multiDetector = new MultiGestureDetector(context);
        this.handler = new GestureHandler(this, handler);

        configureTouchSlop(context);
    }

    /**
     * Set the {@link OnTapListener}.
     */
    public void setOnTapListener(OnTapListener listener) {
        // Sets all three single-finger listeners. Call the separate setters afterwards to split
        // them.
        this.tapListener = listener;
        this.tapDragListener = listener;
        this.showPressListener = listener;
    }

    /**
     * Set the {@link OnTapListener}.
     */
    public void setOnTapDragListener(OnTapListener listener) {
        this.tapDragListener = listener;
    }


    /**
     * Set the {@link OnTapListener}.
     */
    public void setOnShowPressListener(OnTapListener listener) {
        this.showPressListener = listener;
    }

    /**
     * Set the {@link OnDoubleTapListener}.
     */
    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    /**
     * Set the {@link OnDoubleTapListener}.
     */
    public void setOnDoubleTapDragListener(OnDoubleTapListener listener) {
        this.doubleTapDragListener = listener;
    }

    public void setOnFingerZoomListener(MultiGestureDetector.OnFingerZoomListener listener) {
        multiDetector.setOnFingerZoomListener(listener);
    }

    public void setOnFingerTapListener(MultiGestureDetector.OnFingerTapListener listener) {
        multiDetector.setOnFingerTapListener(listener);
    }


    public void setOnThreeFingerTapListener(MultiGestureDetector.OnFingerTapListener listener) {
        multiDetector.setOnThreeFingerTapListener(listener);
    }

    public void setOnFingerScrollListener(MultiGestureDetector.OnFingerScrollListener listener) {
        multiDetector.setOnFingerScrollListener(listener);
    }

    public void setOnFingerPanListener(MultiGestureDetector.OnFingerPanListener listener) {
        multiDetector.setOnFingerPanListener(listener);
    }

    public void setOnThreeFingerPanListener(MultiGestureDetector.OnFingerPanListener listener) {
        multiDetector.setOnThreeFingerPanListener(listener);
    }

    private void configureTouchSlop(Context context) {
        final ViewConfiguration config = ViewConfiguration.get(context);
        final int slop = config.getScaledTouchSlop();
        final int doubleTapSlop = config.getScaledDoubleTapSlop();
        // For example, a scaled slop of 8 px gives touchSlopSquare 64.
        this.touchSlopSquare = slop * slop;
        this.doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        final int action = ev.getActionMasked();

        // Any multi-pointer event resets the single-finger state and goes only to multiDetector.
        // The false | part leaves the detector's result unchanged.
        if (ev.getPointerCount() > 1) {
            multiTouch = true;
            resetState();
            return multiDetector != null && (false | multiDetector.onTouchEvent(ev));
        }
        // The up that ends a multi-touch gesture clears the flag but still runs the switch, where
        // state is already NONE.
        if (multiTouch && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            multiTouch = false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                multiTouch = false;
                // A pending TAP_CANCEL means an earlier down is still inside the double-tap
                // timeout and has not been confirmed as a single tap. Removing it stops that
                // confirmation.
                boolean hadCurrentDown = handler.hasMessages(GestureHandler.TAP_CANCEL);
                if (hadCurrentDown) {
                    handler.removeMessages(GestureHandler.TAP_CANCEL);
                }
                state = STATE_DOWN;

                boolean consumed = false;

                // If the second down qualifies but doubleTapListener is null, state stays DOWN and
                // no new TAP_CANCEL is posted, so neither tap gets onSingleTapConfirmed.
                if (hadCurrentDown && (currentDownEvent != null) && (previousUpEvent != null)
                        && isDoubleTap(currentDownEvent, previousUpEvent, ev)) {
                    if (doubleTapListener != null) {
                        state = STATE_DOUBLE_TAP;
                        consumed = false;
                        consumed |= doubleTapListener.onDoubleTapDown(ev);
                    }
                } else {
                    handler.sendEmptyMessageDelayed(GestureHandler.TAP_CANCEL, DOUBLE_TAP_TIMEOUT);
                }

                // The old copy is recycled before the new one is taken. obtain copies ev because
                // the framework may reuse the event after dispatch.
                if (currentDownEvent != null) {
                    currentDownEvent.recycle();
                }

                lastTouchX = ev.getX();
                lastTouchY = ev.getY();

                isDown = true;
                showPressCancelled = false;
                currentDownEvent = MotionEvent.obtain(ev);
                if (longpressEnabled) {
                    handler.removeMessages(GestureHandler.SHOW_PRESS);
                    // SHOW_PRESS fires at down time plus both timeouts. With a 100 ms tap timeout
                    // and a 400 ms long-press timeout, it fires 500 ms after the down unless an
                    // up, a cancel or a move past the slop removes it.
                    handler.sendEmptyMessageAtTime(GestureHandler.SHOW_PRESS, currentDownEvent.getEventTime() + TAP_TIMEOUT + LONG_PRESS_TIMEOUT);
                }
                // Listener results are OR-ed into consumed, but onTouch returns true for every
                // single-pointer event, so they never decide consumption.
                if (tapListener != null) {
                    consumed |= tapListener.onDown(ev);
                    // tapDragListener is called only when tapListener is set, and only when it is
                    // a separate, non-null listener.
                    if (tapDragListener != null && tapDragListener != tapListener) {
                        consumed |= tapDragListener.onDown(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                boolean consumed = false;

                // A pending runnable on multiDetector is run once and cleared, and state becomes
                // NONE, so this up sends no single-finger callback.
                if(multiDetector.pendingRunnable != null){
                    multiDetector.pendingRunnable.run(); //Safe gurad.
                    multiDetector.pendingRunnable = null;
                    state = STATE_NONE;
                }

                // After a long press, no up callback is sent for any state.
                if(!showPressCancelled) {
                    switch (state) {
                        case STATE_DOWN:
                            if (tapListener != null) {
                                consumed |= tapListener.onTapUp(ev);
                            }
                            break;
                        case STATE_TAP_DRAG:
                            if (tapDragListener != null) {
                                consumed |= tapDragListener.onDragEnd(ev);
                            }
                            break;
                        case STATE_DOUBLE_TAP:
                            if (doubleTapListener != null) {
                                consumed |= doubleTapListener.onDoubleTapUp(ev);
                            }
                            break;
                        case STATE_DOUBLE_TAP_DRAG:
                            if (doubleTapDragListener != null) {
                                consumed |= doubleTapDragListener.onDragEnd(ev);
                            }
                            break;

                        default:
                        case STATE_NONE:
                            break;
                    }
                }

                // TAP_CANCEL is left pending here, so it can confirm the single tap after the
                // timeout or be removed by the next down.
                if (previousUpEvent != null) {
                    previousUpEvent.recycle();
                }
                previousUpEvent = MotionEvent.obtain(ev);
                state = STATE_NONE;
                showPressCancelled = false;
                isDown = false;
                handler.removeMessages(GestureHandler.SHOW_PRESS);
                break;

            case MotionEvent.ACTION_MOVE: {
                boolean move_consumed = false;
                // Nothing happens for moves after a long press or before any down.
                if (!showPressCancelled && currentDownEvent != null) {
                    // Example with slop 8: down at (100,100), then a move to (105,106) gives
                    // distance 25+36=61, which is at most 64, so state stays DOWN. A move to
                    // (110,100) gives 100, so state becomes TAP_DRAG and onDragStart is called.
                    final int dx = (int) (ev.getX() - lastTouchX);
                    final int dy = (int) (ev.getY() - lastTouchY);
                    lastTouchX = ev.getX();
                    lastTouchY = ev.getY();
                    final int mx = (int) (ev.getX() - currentDownEvent.getX());
                    final int my = (int) (ev.getY() - currentDownEvent.getY());
                    int distance = mx * mx + my * my;

                    // Leaving the slop circle cancels both the single-tap confirmation and the
                    // long press.
                    if (distance > touchSlopSquare) {
                        handler.removeMessages(GestureHandler.TAP_CANCEL);
                        handler.removeMessages(GestureHandler.SHOW_PRESS);
                    }
                    // DOWN and DOUBLE_TAP only call onDragStart on the move that crosses the slop.
                    // Later moves in the drag states call onDrag with the per-move deltas.
                    switch (state) {
                        case STATE_DOWN:
                            if (distance > touchSlopSquare) {
                                state = STATE_TAP_DRAG;
                                if (tapDragListener != null) {
                                    move_consumed |= tapDragListener.onDragStart(ev);
                                }
                            }
                            break;
                        case STATE_TAP_DRAG:
                            if (tapDragListener != null) {
                                move_consumed |= tapDragListener.onDrag(ev, dx, dy);
                            }
                            break;

                        case STATE_DOUBLE_TAP:
                            if (distance > touchSlopSquare) {
                                state = STATE_DOUBLE_TAP_DRAG;
                                if (doubleTapDragListener != null) {
                                    move_consumed |= doubleTapDragListener.onDragStart(ev);
                                }
                            }
                            break;

                        case STATE_DOUBLE_TAP_DRAG:
                            if (doubleTapDragListener != null) {
                                move_consumed |= doubleTapDragListener.onDrag(ev, dx, dy);
                            }
                            break;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops the gesture with no end callbacks.
                resetState();
                return true;
            default:
                break;
        }

        return true;
    }

    /**
     * Clear out the GestureDector handlers and back to default state.
     */
    private void resetState() {
        handler.removeMessages(GestureHandler.TAP_CANCEL);
        handler.removeMessages(GestureHandler.SHOW_PRESS);
        isDown = false;
        state = STATE_NONE;
        showPressCancelled = false;
    }


    /**
     * Determines if the current Event qualifications for a Double Tap.
     */
    private boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        // Time is measured between the two downs, not from the up. Example: downs 200 ms apart
        // with a 300 ms timeout, at (10,10) and (14,13), give 16+9=25; with a double-tap slop of
        // 10 that is below 100, so it counts as a double tap.
        if ((secondDown.getEventTime() - firstDown.getEventTime()) > DOUBLE_TAP_TIMEOUT) {
            return false;
        } else {
            int deltaX = ((int) firstDown.getX()) - ((int) secondDown.getX());
            int deltaY = ((int) firstDown.getY()) - ((int) secondDown.getY());
            return ((deltaX * deltaX + deltaY * deltaY) < doubleTapSlopSquare);
        }
    }

    /**
     * Listener method for when the long press timeout has passed.
     */
    final void showPress() {
        // Called when SHOW_PRESS fires. Removing TAP_CANCEL means no single-tap confirmation
        // follows a long press.
        showPressCancelled = true;
        handler.removeMessages(GestureHandler.TAP_CANCEL);
        if (showPressListener != null) {
            showPressListener.onShowPress(currentDownEvent);
        }
    }

    /**
     * Enables or disables the long press gesture
     */
    public void setLongpressEnabled(boolean enabled) {
        // Affects only later downs; a SHOW_PRESS already scheduled still fires unless removed.
        longpressEnabled = enabled;
    }

    public void clearListeners() {
        // Clears all five single-finger listener fields and the six MultiGestureDetector listeners
        // reachable through the forwarding setters.
        doubleTapListener = null;
        doubleTapDragListener = null;
        tapListener = null;
        showPressListener = null;
        tapDragListener = null;
        multiDetector.setOnFingerZoomListener(null);
        multiDetector.setOnThreeFingerPanListener(null);
        multiDetector.setOnFingerTapListener(null);
        multiDetector.setOnFingerPanListener(null);
        multiDetector.setOnThreeFingerTapListener(null);
        multiDetector.setOnFingerScrollListener(null);
    }
}
