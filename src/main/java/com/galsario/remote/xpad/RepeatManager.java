package com.galsario.remote.xpad;

import com.galsario.remote.xpad.actor.AbstractActor;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * RepeatManager handles start/stop repeat actions, associated with actors using
 * {@link RepeatActor} wrappers.
 */
public class RepeatManager {
    /**
     * Step of a {@link RepeatActor} while its wrapped actor is pressed.
     */
    public static final int PHASE_A = 0;

    /**
     * Step of a {@link RepeatActor} while its wrapped actor is released.
     */
    public static final int PHASE_B = 1;

    /**
     * Offset in milliseconds between the two repeat tasks in {@code ALL} repeat mode.
     */
    public static final int EXTRA_DELAY_MS = 50;

    static RepeatManager instance = null;

    /**
     * This lazy singleton is not synchronized, so concurrent first calls could each create an
     * instance with its own scheduler.
     */
    public static RepeatManager getInstance() {
        if (instance == null) {
            instance = new RepeatManager();
        }
        return instance;
    }

    private final Map<AbstractActor, RepeatActor> repeatingActors =
            new HashMap<AbstractActor, RepeatActor>();

    /**
     * A single thread runs every repeat task, so the run calls of all RepeatActors are serialized.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public RepeatActor create(AbstractActor actor, DeviceInfo.RepeatPolicy p) {
        return new RepeatActor(actor, p, scheduler);
    }

    public boolean start(AbstractActor actor, DeviceInfo.RepeatPolicy p) {
        boolean ret = false;

        // Starting an actor that is already repeating does nothing and returns false.
        if (!repeatingActors.containsKey(actor)) {
            RepeatActor a = create(actor, p);
            repeatingActors.put(actor, a);
            a.press();

            ret = true;
        }

        return ret;
    }

    public void stop(AbstractActor actor) {
        // Stopping an actor that was never started throws a NullPointerException.
        RepeatActor a = repeatingActors.remove(actor);
        a.release();
    }

}
