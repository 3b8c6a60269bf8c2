/*
 * Actor whose constructor ignores its arguments and whose every hook stays a no-op.
 */
package com.galsario.remote.xpad.actor;

import com.galsario.remote.xpad.IGamepadContext;
import com.galsario.remote.xpad.profile.dao.ActionInfo;

public class EmptyActor extends AbstractActor {

    public EmptyActor(IGamepadContext context, ActionInfo.Event event) {
        // nothing
    }

}
