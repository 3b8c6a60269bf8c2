/*
 * Tracks user inactivity in two stages using delayed IdleHandler messages. start arms an idle
 * message, and handling that message arms a timeout message. interact cancels a pending timeout
 * and re-arms the idle delay. Subclasses override onUserIdle, onUserTimeout and onUserActive. The
 * public methods synchronize on the detector, which IdleHandler also locks to read active.
 */
package com.galsario.remote.session.support;

import android.os.Handler;
import android.os.SystemClock;

import com.galsario.remote.utils.StLogger;

public class IdleDetector {
    static final StLogger logger = StLogger.instance("ST-View", 3);

    boolean active = false;
    IdleHandler handler;
    private long idleMillis = 0;
    /**
     * Package-private so IdleHandler can read it when it schedules the timeout.
     */
    long timeoutMillis = 0;

    public IdleDetector(){
        // Without a callback handler, messages run on the looper of the constructing thread.
        handler = new IdleHandler(this);
    }

    public IdleDetector(Handler callbackHandler){
        handler = new IdleHandler(this, callbackHandler);
    }

    public synchronized void start(long idleInMillis, long timeoutInMillis){
        logger.v("IdleDetector::start idleInMillis:" + idleInMillis + " timeoutInMillis:" + timeoutInMillis);

        active =true;
        this.idleMillis =idleInMillis;
        timeoutMillis =timeoutInMillis;
        handler.sendEmptyMessageAtTime(IdleHandler.MSG_IDLE, SystemClock.uptimeMillis()+this.idleMillis);
    }

    public synchronized void stop(){
        logger.v("IdleDetector::stop");
        active =false;
        handler.removeMessages(IdleHandler.MSG_IDLE);
        handler.removeMessages(IdleHandler.MSG_TIMEOUT);
    }

    public synchronized void interact(){
        logger.v("IdleDetector::interact");

        if (active) {
            // Calls onUserActive only if idle has fired but the timeout is still pending. Once the
            // timeout has fired, interact only re-arms the idle delay.
            if (handler.hasMessages(IdleHandler.MSG_TIMEOUT)) {
                handler.removeMessages(IdleHandler.MSG_TIMEOUT);
                onUserActive();
            }

            handler.removeMessages(IdleHandler.MSG_IDLE);
            handler.sendEmptyMessageAtTime(IdleHandler.MSG_IDLE, SystemClock.uptimeMillis()+idleMillis);
        }
    }

    protected void onUserIdle(){
        logger.v("IdleDetector::onUserIdle");
    }

    protected void onUserTimeout(){
        logger.v("IdleDetector::onUserTimeout");
    }

    protected void onUserActive(){
        logger.v("IdleDetector::onUserActive");
    }
}
