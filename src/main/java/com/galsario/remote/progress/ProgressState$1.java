package com.galsario.remote.progress;

import android.os.Bundle;

/**
 * Background waiter for ProgressState.start. It polls once a second and ends without starting if
 * a stop is requested or a newer session id replaces this one.
 */
class ProgressState$1 implements Runnable {
    final ProgressState owner;
    final double sessionId;
    final Bundle bundle;

    ProgressState$1(ProgressState owner, double sessionId, Bundle bundle) {
        this.owner = owner;
        this.sessionId = sessionId;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        while (!owner.stopRequested && sessionId == owner.sessionId) {
            synchronized (owner.stateLock) {
                if (owner.logger.vable()) {
                    owner.logger.v("ProgressState::waitIdle::run waitting for STATE_IDLE id:" + sessionId + " mState:" + ProgressState.stateName(owner.state));
                }

                // Claiming activeId before markStarted lets that markStarted call reach the
                // listener, since setStatus only reports when activeId equals sessionId.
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

            try {
                // An interrupt only cuts the wait short; the loop checks its conditions again.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
    }
}
