/*
 * Builds the actor for one profile action. Each event becomes a single actor chosen by its code
 * kind, and several events are joined into a group. The result is wrapped by trigger type: a
 * release-click for UP, a click for DOWN, nothing for DEFAULT. Unless the repeat mode is NONE, it
 * is then wrapped in a repeat actor from the shared manager. The context given at construction is
 * handed to every event actor.
 */
package com.galsario.remote.xpad;

import com.galsario.remote.xpad.actor.AbstractActor;
import com.galsario.remote.xpad.actor.ClickActor;
import com.galsario.remote.xpad.actor.EmptyActor;
import com.galsario.remote.xpad.actor.GroupActor;
import com.galsario.remote.xpad.actor.KeyEventActor;
import com.galsario.remote.xpad.actor.LocalSwitchActor;
import com.galsario.remote.xpad.actor.MouseActor;
import com.galsario.remote.xpad.actor.ReleaseClickActor;
import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;

public class ActorFactory implements AbstractActor.Factory {
    private final IGamepadContext context;
    /**
     * Shared singleton, so every repeat wrapper made here runs on the same single scheduler
     * thread.
     */
    private final RepeatManager repeatManager = RepeatManager.getInstance();

    public ActorFactory(IGamepadContext context) {
        this.context = context;
    }

    @Override
    public AbstractActor create(ButtonInfo.TriggerType type, ActionInfo info, DeviceInfo.RepeatPolicy p) {
        ActionInfo.Event[] events = info.getEvents();

        // With no events there is nothing to wrap, so the action is rejected up front.
        if (events.length == 0) {
            throw new IllegalArgumentException("empty event list");
        }

        AbstractActor[] sequence = new AbstractActor[events.length];

        int i = 0;
        for (ActionInfo.Event ev : events) {
            // A null event leaves a null entry in the sequence, because createEventActor returns
            // null for it.
            AbstractActor a = createEventActor(context, ev);
            sequence[i++] = a;
        }

        // A single event is used as it is rather than as a one-element group.
        AbstractActor actor = (sequence.length == 1)
                ? sequence[0] : new GroupActor(sequence);

        switch (type) {
        case UP:
            actor = new ReleaseClickActor(actor);
            break;
        case DOWN:
            actor = new ClickActor(actor);
            break;
        case DEFAULT:
            break;
        }

        // Any mode other than NONE gets a RepeatActor, which then drives its own press and release
        // timing from the policy.
        switch (p.eMode) {
        case NONE:
            break;
        default:
            actor = repeatManager.create(actor, p);
            break;
        }

        return actor;
    }

    /**
     * Maps the event's code kind to an actor type; for a null event it returns null.
     */
    private AbstractActor createEventActor(IGamepadContext context, ActionInfo.Event e) {
        AbstractActor result = null;
        if (e != null) {
            switch (e.eCode.kind) {
            case MOUSE:
                result = new MouseActor(context, e);
                break;
            case KEYBOARD:
                result = new KeyEventActor(context, e);
                break;
            case LOCAL:
                result = new LocalSwitchActor(context, e);
                break;
            case CUSTOM:
                result = new EmptyActor(context, e);
                break;
            }
        }

        return result;
    }
}
