/*
 * Tracks the run state of one session at a time, as one of five integer states guarded by
 * stateLock. start records a session id and hands off to an IdleWaiter thread that polls until the
 * state is idle, then makes that session active and marks it started. stop raises a stop flag and
 * moves a running state to stopping. Each state change goes through setStatus, which reports it to
 * the listener only while the active id equals the latest session id, and a reported error leads
 * on to stop. Subclasses hook in through onStarted, onStopping and the status setters.
 */
package com.galsario.remote.progress;

import android.os.Bundle;

import com.galsario.remote.bean.ProgressStateBean;
import com.galsario.remote.utils.StLogger;

public class ProgressState {
    public static final int STATE_IDLE = 1;
    public static final int STATE_STARTED = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_STOPPING = 4;
    public static final int STATE_ERROR = 5;
    final StLogger logger = StLogger.instance("ST-Main", 3);
    /**
     * Boxed, but every comparison with the int constants unboxes it; it starts idle, so the first
     * IdleWaiter can start at once.
     */
    Integer state = STATE_IDLE;
    final Object stateLock = new Object();
    /**
     * activeId is the session that reached idle and was started; sessionId is the one most
     * recently requested by start. Reports go out only while the two are equal.
     */
    double activeId = 0.0;
    double sessionId = 0.0;
    /**
     * Set by stop and cleared by start; IdleWaiter ends without starting once it sees true.
     */
    Boolean stopRequested = false;
    private OnStateChangedListener listener;
    /**
     * Last error code passed to setStatus with an actual state change; markStarted resets it to 0.
     */
    private int error = 0;

    public ProgressState() {
    }

    public void setListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public OnStateChangedListener getListener() {
        return listener;
    }

    protected int getState() {
        return state;
    }

    public ProgressStateBean getStateBean() {
        return new ProgressStateBean(this.getState(), this.activeId, this.error);
    }

    public double getActiveId() {
        return activeId;
    }

    public int getError() {
        return error;
    }

    /**
     * Clearing the flag and replacing the session id under the lock makes any older waiter leave
     * its loop at its next check, since its id no longer matches; the new waiter starts once the
     * state is idle.
     */
    public void start(final double id, final Bundle args) {
        synchronized (stateLock) {
            stopRequested = false;
            sessionId = id;
        }

        if (logger.dable()) {
            logger.d("ProgressState::doStart sessionId:" + sessionId);
        }

        startWaiting(sessionId, args);
    }

    // Polls on a background thread until the state becomes idle, then starts this session
    private void startWaiting(final double sessionId, final Bundle args) {
        Thread t = new Thread(new IdleWaiter(this, sessionId, args));
        t.start();
    }

    /**
     * When called from IdleWaiter this runs while stateLock is held; Java monitors are reentrant,
     * so setStatus can take the lock again.
     */
    protected void markStarted() {
        error = 0;
        setStatus(STATE_STARTED, error);
    }

    protected void onStarted(Bundle args) {
    }

    /**
     * From idle or stopping only the flag changes, so repeated calls fire onStopping at most once
     * per run; any other state, including started, completed and error, moves to stopping.
     */
    public void stop() {
        synchronized (stateLock) {
            if (logger.dable()) {
                logger.d("ProgressState::doStop sessionId:" + sessionId);
            }

            stopRequested = true;
            if (STATE_STOPPING != state && STATE_IDLE != state) {
                this.markStopping();
                onStopping();
            }

        }
    }

    protected void markStopping() {
        setStatus(STATE_STOPPING, error);
    }

    protected void onStopping() {
    }

    /**
     * An error is reported first and then stop moves the state on: ERROR dispatches, stop sets
     * STOPPING, and that change dispatches again if the session is still active.
     */
    private void dispatchState() {
        if (listener != null) {
            listener.onStateChanged(getStateBean());
        }

        if (STATE_ERROR == state) {
            stop();
        }
    }

    /**
     * Used for log text; any value outside 1 to 5 gives STATE_UNDEFINED.
     */
    public static String stateName(int currentState) {
        String stateName = null;
        switch (currentState) {
            case 1:
                stateName = "STATE_IDLE";
                break;
            case 2:
                stateName = "STATE_STARTED";
                break;
            case 3:
                stateName = "STATE_COMPLETED";
                break;
            case 4:
                stateName = "STATE_STOPPING";
                break;
            case 5:
                stateName = "STATE_ERROR";
                break;
            default:
                stateName = "STATE_UNDEFINED";
        }
        return stateName;
    }

    /**
     * Setting the current state again returns at once, so the listener never hears a repeat and
     * the error code is not updated. A change made after a newer start replaced the session is
     * still stored but not reported.
     */
    public void setStatus(int newState, int error) {
        synchronized (stateLock) {
            if (state == newState) {
                return;
            }
            state = newState;
        }

        this.error = error;

        if (logger.vable()) {
            logger.v("ProgressState::setStatus mActiveId=" + activeId + " mState=<" + stateName(newState) + "> setError=" + error);
        }

        if(activeId == this.sessionId) {
            dispatchState();
        }
    }

    /**
     * Same as setStatus without the listener call, for changes that should not be reported.
     */
    protected void setStatusQuietly(int newState, int error) {
        synchronized (stateLock) {
            if (state == newState) {
                return;
            }
            state = newState;
        }

        this.error = error;

        if (logger.vable()) {
            logger.v("ProgressState::setStatus mActiveId=" + activeId + " mState=<" + stateName(newState) + "> setError=" + error);
        }
    }

    /**
     * Reports the current state even when it has not changed, bypassing the equality check in
     * setStatus.
     */
    protected void refreshState() {
        dispatchState();
    }

    /**
     * Told of each state change of the run that is being followed.
     */
    public interface OnStateChangedListener {
        void onStateChanged(ProgressStateBean state);
    }

    /**
     * Background waiter for ProgressState.start. It polls once a second and ends without starting if
     * a stop is requested or a newer session id replaces this one.
     */
    static class IdleWaiter implements Runnable {
        final ProgressState owner;
        final double sessionId;
        final Bundle bundle;

        IdleWaiter(ProgressState owner, double sessionId, Bundle bundle) {
            this.owner = owner;
            this.sessionId = sessionId;
            this.bundle = bundle;
        }

        @Override
        public void run() {
            // Both fields are read here without the lock; the loop ends, without starting, once
            // stop was called or start replaced the session id.
            while (!owner.stopRequested && sessionId == owner.sessionId) {
                synchronized (owner.stateLock) {
                    if (owner.logger.vable()) {
                        owner.logger.v("ProgressState::waitIdle::run waitting for STATE_IDLE id:" + sessionId + " mState:" + ProgressState.stateName(owner.state));
                    }

                    // activeId is set before markStarted so that setStatus finds it equal to
                    // sessionId and reports STARTED, unless a newer start changed sessionId after
                    // the loop check.
                    if (owner.state == ProgressState.STATE_IDLE) {
                        owner.activeId = sessionId;
                        if (owner.logger.vable()) {
                            owner.logger.v("ProgressState::waitIdle::run got STATE_IDLE mActiveId:" + owner.activeId);
                        }

                        owner.markStarted();
                        owner.onStarted(bundle);

                        return;
                    }
                }

                // An interrupt is swallowed and the loop simply checks again.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
