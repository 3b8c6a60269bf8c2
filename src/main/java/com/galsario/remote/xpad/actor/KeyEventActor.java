/*
 * Sends a key down to the remote session on press and a key up on release, both carrying the
 * event's code.
 */
package com.galsario.remote.xpad.actor;

import com.galsario.remote.session.RemoteEventSender;
import com.galsario.remote.xpad.IGamepadContext;
import com.galsario.remote.xpad.profile.dao.ActionInfo;

public class KeyEventActor extends AbstractActor {

    private final ActionInfo.Event event;
    private final RemoteEventSender session;

    public KeyEventActor(IGamepadContext context, ActionInfo.Event event) {
        this.event = event;
        // The session is fetched once here and reused for every later press and release.
        this.session = context.getSession();
    }

    @Override
    public void press() {
      session.sendKeyDown(event.eCode);
    }

    @Override
    public void release() {
      session.sendKeyUp(event.eCode);
    }
}
