/*
 * Runs IdleDetector's delayed messages on its looper, turning an idle message into a timeout
 * countdown plus the idle callback.
 */
package com.galsario.remote.session.support;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class IdleHandler extends Handler {
    public final static int MSG_IDLE = 1;
    public final static int MSG_TIMEOUT = 2;

    final IdleDetector detector;

    IdleHandler(IdleDetector detector){
        this.detector = detector;
    }

    IdleHandler(IdleDetector detector, Handler handler){
        super(handler.getLooper());
        this.detector = detector;
    }

    @Override
    public void handleMessage(Message msg) {
        IdleDetector.logger.v("IdleHandler::handleMessage msg:" + msg);

        synchronized (detector) {
            // Messages that arrive after stop are dropped. The lock is released before the
            // callbacks run, so they execute without holding the detector.
            if (!detector.active) return;
        }

        switch (msg.what) {
            case MSG_IDLE: {
                // The timeout is scheduled before onUserIdle runs, counted from the moment the
                // idle message is handled.
                detector.handler.sendEmptyMessageAtTime(MSG_TIMEOUT, SystemClock.uptimeMillis()+detector.timeoutMillis);
                detector.onUserIdle();
                break;
            }
            case MSG_TIMEOUT: {
                detector.onUserTimeout();
                break;
            }
            default:
                throw new RuntimeException("Unknown message "+msg);
        }
    }
}
