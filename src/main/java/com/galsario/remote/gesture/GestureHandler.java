package com.galsario.remote.gesture;

import android.os.Handler;
import android.os.Message;

/**
 * The actual event handling class for {@link GestureDetector}
 */
class GestureHandler extends Handler {

    /**
     * Message fired after the double-tap timeout when no second tap followed the down event.
     */
    static final int TAP_CANCEL = 1;

    /**
     * Message fired after the long press timeout to show the press.
     */
    static final int SHOW_PRESS = 0;

    final GestureDetector detector;

    GestureHandler(GestureDetector detector) {
        super();
        this.detector = detector;
    }

    GestureHandler(GestureDetector detector, Handler handler) {
        // Messages are handled on the looper of the given handler instead of the current thread's.
        super(handler.getLooper());
        this.detector = detector;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PRESS:
                detector.showPress();
                break;

            case TAP_CANCEL:
                if (detector.tapListener != null) {
                    // Confirms the single tap only if the finger is already up; a held press gets
                    // no confirmation.
                    if (!detector.isDown) {
                        detector.tapListener.onSingleTapConfirmed(detector.currentDownEvent);
                    }
                }
                break;

            default:
                // Only SHOW_PRESS and TAP_CANCEL are ever posted by GestureDetector.
                throw new RuntimeException("Unknown message " + msg);
        }
    }
}
