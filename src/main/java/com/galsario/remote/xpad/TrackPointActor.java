/*
 * Turns track point positions into mouse wheel deltas and can hold a mouse button down during a
 * drag. The constructor picks the button from the profile's mode. setPosition sends the press on
 * the first move, the scaled deltas on every call, and the release when the point returns to zero.
 */
package com.galsario.remote.xpad;

import com.galsario.remote.session.RemoteEventSender;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.actor.AbstractActor;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.TrackPointInfo;

public class TrackPointActor extends AbstractActor {   
    private final RemoteEventSender inputSender;
    /**
     * True means the next setPosition must send the press; it is cleared after sending and set
     * again on release.
     */
    private boolean downSent = true;
    private EventCode pressEvent, releaseEvent;
    private static StLogger log = StLogger.instance("ST-Xpad", 3);
    private float sensitivity;
    public TrackPointActor(IGamepadContext ctx, TrackPointInfo info) {
        this.inputSender = ctx.getSession();
        this.sensitivity = info.getSensitivity();
        switch (info.getTpmode()) {
            case 1:
                pressEvent = EventCode.LEFT_BUTTON_DOWN;
                releaseEvent = EventCode.LEFT_BUTTON_UP;
                break;
            case 2:
                pressEvent = EventCode.RIGHT_BUTTON_DOWN;
                releaseEvent = EventCode.RIGHT_BUTTON_UP;
                break;
            default:
                pressEvent = null;
                releaseEvent = null;
                break;
        }
    }

    @Override
    public void setPosition(float nx, float ny) {
        // nx is cut to a whole number before scaling: with sensitivity 5 and nx 3.7 this gives 5 *
        // 3 / 10 = 1.5, cast to 1.
        int dx = (int) (sensitivity * (long)nx / 10);
        int dy = (int) (sensitivity * (long)ny / 10);
        if (downSent && pressEvent != null) {
            inputSender.sendMouseEvent(pressEvent.data, 0, 0);
            downSent = false;
        }
        inputSender.sendMouseWheel(dx, dy);
        // A return to 0,0 ends the drag. With no button mode, no release is sent.
        if (0 == nx && 0 == ny) {
            if (releaseEvent != null) {
                downSent = true;
                inputSender.sendMouseEvent(releaseEvent.data, 0, 0);
            }
        }
    }
}
