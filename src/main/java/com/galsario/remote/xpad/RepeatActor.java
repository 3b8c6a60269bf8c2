package com.galsario.remote.xpad;

import com.galsario.remote.xpad.actor.AbstractActor;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Implements automatic click repeating on top of another actor. When
 * {@link #press()} is called, it presses the wrapped actor and then, depending
 * on the repeat mode of the policy, schedules tasks that repeat it after the
 * initial delay and every repeat delay.
 *
 * Calling release will cancel all scheduled jobs and release the wrapped actor
 * if it is still pressed.
 *
 * Supposed to be used through {@link RepeatManager}.
 */
public class RepeatActor extends AbstractActor implements Runnable {
    public final AbstractActor wrappedActor;

    final DeviceInfo.RepeatPolicy policy;

    final ScheduledExecutorService scheduler;

    /**
     * In DOWN mode only delayedFuture is set. run relies on repeatFuture being null to recognise
     * that mode.
     */
    ScheduledFuture<?> delayedFuture = null;
    ScheduledFuture<?> repeatFuture = null;

    int step = RepeatManager.PHASE_A;
    boolean idle = true;
    public boolean invalidated = false;

    RepeatActor(AbstractActor actor, DeviceInfo.RepeatPolicy policy, ScheduledExecutorService scheduler) {
        wrappedActor = actor;
        this.policy = policy;
        this.scheduler = scheduler;
    }

    public boolean isIdle() {
        return idle;
    }

    @Override
    public void press() {
        if (invalidated) {
            throw new IllegalStateException("invalid");
        }

        if (!idle) {
            throw new IllegalStateException("already started");
        }

        wrappedActor.press();

        step = RepeatManager.PHASE_A;
        idle = false;

        switch (policy.eMode) {
        case NONE:
            // do nothing
            break;

        // Two tasks with the same period, offset by EXTRA_DELAY_MS, alternate release and press.
        // The key stays up for about 50 ms in each repeat cycle.
        case ALL: {
            delayedFuture = scheduler.scheduleWithFixedDelay(this,
                    policy.nInitialDelay + RepeatManager.EXTRA_DELAY_MS, policy.nRepeatDelay,
                    TimeUnit.MILLISECONDS);

            repeatFuture = scheduler.scheduleWithFixedDelay(this, policy.nInitialDelay,
                    policy.nRepeatDelay, TimeUnit.MILLISECONDS);

            break;
        }

        case DOWN:
            delayedFuture = scheduler.scheduleWithFixedDelay(this, policy.nInitialDelay,
                    policy.nRepeatDelay, TimeUnit.MILLISECONDS);

            break;

        default:
            throw new IllegalArgumentException("invalid repeat mode");
        }
    }

    @Override
    public synchronized void release() {
        // Cancelling without interrupting lets a run that is already executing finish, but the
        // idle check stops later runs from acting.
        if (repeatFuture != null) {
            cancelTask(repeatFuture);

            repeatFuture = null;
        }

        if (delayedFuture != null) {
            cancelTask(delayedFuture);

            delayedFuture = null;
        }

        // This synchronizes with run, so once idle is set, no run that starts afterwards presses
        // the actor.
        synchronized (this) {
            idle = true;
        }

        // A release happens only while the actor is in PHASE_A, so a toggled-up key is not
        // released twice.
        if (step != RepeatManager.PHASE_B) {
            wrappedActor.release();

            step = RepeatManager.PHASE_B;
        }
    }

    @Override
    public synchronized void run() {
        // Guards against a task that fires after release has started but before its cancellation
        // takes effect.
        if (idle) {
            return;
        }

        if (repeatFuture == null) {
            // only in DOWN repeat mode
            wrappedActor.press();
        } else {
            if (step == RepeatManager.PHASE_A) {
                wrappedActor.release();

                step = RepeatManager.PHASE_B;
            } else {
                wrappedActor.press();

                step = RepeatManager.PHASE_A;
            }
        }
    }

    @Override
    public void setFloatParam(int id, float value) {
        wrappedActor.setFloatParam(id, value);
    }

    private void cancelTask(ScheduledFuture<?> f) {
        f.cancel(false);
    }
}
