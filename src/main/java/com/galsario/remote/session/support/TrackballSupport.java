/*
 * Turns trackball events into remote mouse input through JNILib when Common.isTrackballEnabled
 * allows it. Press and release become left button down and up. Motion becomes relative moves
 * scaled by each axis's reported precision. When enabled, every event is reported consumed, even
 * unsupported actions; when disabled, none are.
 */
package com.galsario.remote.session.support;

import android.view.MotionEvent;

import com.galsario.remote.JNILib;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;

public class TrackballSupport {
    private final StLogger logger = StLogger.instance("ST-View", 3);

    /**
     * Multiplier applied together with the per-axis precision to turn fractional trackball motion
     * into whole move steps.
     */
    private static final int precisionScale = 8;

    public boolean onTrackballEvent(MotionEvent event) {
        boolean handled = false;

        if (Common.isTrackballEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (logger.vable()) {
                        logger.v("TrackballSupport::onTrackballEvent ACTION_DOWN");
                    }
                    // 5: left button down
                    JNILib.nativeSendMouseEvent(5, 0, 0, 0);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (logger.vable()) {
                        logger.v("TrackballSupport::onTrackballEvent ACTION_UP");
                    }
                    // 6: left button up
                    JNILib.nativeSendMouseEvent(6, 0, 0, 0);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (logger.vable()) {
                        logger.v("TrackballSupport::onTrackballEvent ACTION_MOVE" +
                                " X:" + event.getX() + " Y:" + event.getY());
                    }
                    // Example: an x precision of 2.0 gives a scaleX of 16, so a historical X of
                    // 0.5 sends 8. Scaled values below 0.5 in magnitude round to 0 and move
                    // nothing.
                    float scaleX = event.getXPrecision()*precisionScale;
                    float scaleY = event.getYPrecision()*precisionScale;

                    // 138: relative mouse move
                    for (int i = 0; i < event.getHistorySize(); ++i) {
                        int x = Math.round(event.getHistoricalX(i)*scaleX);
                        int y = Math.round(event.getHistoricalY(i)*scaleY);
                        JNILib.nativeSendMouseEvent(138, x, y, 0);
                    }
                    int x = Math.round(event.getX()*scaleX);
                    int y = Math.round(event.getY()*scaleY);
                    JNILib.nativeSendMouseEvent(138, x, y, 0);
                    break;
                }
                default: {
                    if (logger.wable()) {
                        logger.w("TrackballSupport::onTrackballEvent unsupported action:" +
                                event.getAction());
                    }
                    break;
                }
            }
            handled = true;
        }

        return handled;
    }
}
