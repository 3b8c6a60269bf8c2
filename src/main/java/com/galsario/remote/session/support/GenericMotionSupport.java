/*
 * Turns mouse hover and scroll events into remote pointer input via InputEventHelper. Hover moves
 * become absolute moves at view coordinates, including the batched history. Scroll axes become
 * scaled scroll amounts. Only hover moves mark the event consumed, so scrolls, enter, exit, other
 * actions and non-mouse events still reach the wrapped listener.
 */
package com.galsario.remote.session.support;

import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.utils.InputEventHelper;
import com.galsario.remote.utils.StLogger;

public class GenericMotionSupport extends ForwardingMotionListener {
    private final StLogger logger = StLogger.instance("ST-View", 3);

    public GenericMotionSupport(){
    }

    public GenericMotionSupport(View.OnGenericMotionListener listener){
        super(listener);
    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {
        boolean handled = false;

        if (InputEventHelper.isFromSource(event.getSource(), InputDevice.SOURCE_MOUSE)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_MOVE: {
                    if (logger.vable()) {
                        logger.v("GenericMotionSupport::onGenericMotion ACTION_HOVER_MOVE");
                    }

                    // On API 14 and later, stylus-source hovers are not sent and the event stays
                    // unconsumed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                            InputEventHelper.isFromSource(event.getSource(), InputDevice.SOURCE_STYLUS)) {
                        break;
                    }

                    // 10: absolute mouse move
                    for (int i = 0; i < event.getHistorySize(); ++i) {
                        // Casting truncates fractional pixels toward zero, so 12.9 sends 12.
                        int x = (int) event.getHistoricalX(i);
                        int y = (int) event.getHistoricalY(i);
                        InputEventHelper.sendMouseEvent(10, x, y, 0);
                    }

                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    InputEventHelper.sendMouseEvent(10, x, y, 0);

                    handled = true;
                    break;
                }
                case MotionEvent.ACTION_SCROLL: {
                    if (logger.vable()) {
                        logger.v("GenericMotionSupport::onGenericMotion ACTION_SCROLL " +
                                "AXIS_VSCROLL:" + event.getAxisValue(MotionEvent.AXIS_VSCROLL) +
                                " AXIS_HSCROLL:" + event.getAxisValue(MotionEvent.AXIS_HSCROLL));
                    }

                    // Each axis unit becomes 20 scroll steps with the sign flipped: an
                    // AXIS_VSCROLL of 1.0 sends -20, and 0.5 sends -10. Math.round then gives
                    // integers, so 0.03 becomes -0.6 and rounds to -1.
                    float hValue = -20 * event.getAxisValue(MotionEvent.AXIS_HSCROLL);
                    float vValue = -20 * event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    InputEventHelper.sendScroll(Math.round(hValue), Math.round(vValue));

                    // handled stays false here, so a scroll that has been sent is also passed to
                    // the wrapped listener.
                    break;
                }
                case MotionEvent.ACTION_HOVER_ENTER: {
                    if (logger.vable()) {
                        logger.v("GenericMotionSupport::onGenericMotion ACTION_HOVER_ENTER");
                    }
                    break;
                }
                case MotionEvent.ACTION_HOVER_EXIT: {
                    if (logger.vable()) {
                        logger.v("GenericMotionSupport::onGenericMotion ACTION_HOVER_EXIT");
                    }
                    break;
                }
                default: {
                    if (logger.wable()) {
                        logger.w("GenericMotionSupport::onGenericMotion unsupported action:" +
                                event.getAction());
                    }
                    break;
                }
            }
        }

        return handled || super.onGenericMotion(v, event);
    }
}
