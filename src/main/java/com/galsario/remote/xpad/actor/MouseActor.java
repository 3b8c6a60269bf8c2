/*
 * Maps one mouse event from a profile to remote session calls. The constructor picks a primary
 * code sent on press, a secondary code sent on release, and two payload values. A code below 1,
 * such as -1, means nothing is sent. Move and wheel coordinates are read at dispatch time and
 * multiplied by the current scale.
 */
package com.galsario.remote.xpad.actor;

import com.galsario.remote.session.RemoteEventSender;
import com.galsario.remote.xpad.IGamepadContext;
import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.EventCode;

public class MouseActor extends AbstractActor {

    public static final int PARAM_SCALE = 0;

    private final ActionInfo.Event event;
    private final RemoteEventSender session;

    private final int primaryCode;
    private final int secondaryCode;
    private final long param1;
    private final long param2;

    private float scale = 1.0f;

    public MouseActor(IGamepadContext context, ActionInfo.Event event) {
        this.event = event;
        this.session = context.getSession();

        // The button cases send separate codes on press and on release, with zero payloads. An
        // unlisted code throws, so an unsupported event fails at construction instead of yielding
        // an actor that does nothing.
        EventCode eCode = this.event.eCode;
        switch (eCode) {
        case LEFT_BUTTON_CLICK:
            primaryCode = 5;
            secondaryCode = 6;
            this.param1 = 0;
            this.param2 = 0;
            break;
        case MIDDLE_BUTTON_CLICK:
            primaryCode = 14;
            secondaryCode = 15;
            this.param1 = 0;
            this.param2 = 0;
            break;
        case RIGHT_BUTTON_CLICK:
            primaryCode = 8;
            secondaryCode = 9;
            this.param1 = 0;
            this.param2 = 0;
            break;

        // For data1 = 3 and data2 = 4 the packed param2 is 0x30004. The mask keeps only the low 16
        // bits of data2, so a data2 of -1 becomes 0xffff.
        case MOUSE_MOVE_OFFSET:
        case MOUSE_MOVE_TO:
            primaryCode = eCode.data;
            secondaryCode = -1;
            this.param1 = 0;
            // pack the two values into the upper and lower 16 bits
            this.param2 =  (this.event.data1 << 16 & ~0xffffL) | (this.event.data2 & 0xffffL);
            break;

        case MOUSE_WHEEL:
            primaryCode = eCode.data; 
            secondaryCode = -1;
            this.param1 = 0;
            // This uses the same packing with the order swapped: data2 goes high and data1 goes
            // low, so data1 = 3 and data2 = 4 give 0x40003.
            this.param2 = (this.event.data2 << 16 & ~0xffffL) | (this.event.data1 & 0xffffL);
            break;

        case SPECIAL_EVENT:
            primaryCode = 96;
            secondaryCode = -1;
            this.param1 = this.event.data1;
            this.param2 = this.event.data2;
            break;

        default:
            throw new IllegalArgumentException("invalid mouse event: " + this.event.eCode);
        }
    }
    
    @Override
    public void setFloatParam(int idx, float value) {
        // The index is ignored, so any float parameter replaces the scale.
        scale = value;
    }

    @Override
    public void press() {
        if (primaryCode > 0) {
            dispatchCode(primaryCode);
        }
    }

    @Override
    public void release() {
        if (secondaryCode > 0) {
            dispatchCode(secondaryCode);
        }
    }

    private void dispatchCode(int code) {
        switch (code) {
            case 11: {
                // The cast truncates toward zero: data1 = 5 with a scale of 0.5 gives 2, and data1
                // = -5 gives -2.
                int x = (int)(event.data1 * scale);
                int y = (int)(event.data2 * scale);
                session.sendMouseMove(x, y);
                break;
            }
            case 138: {
                int x = (int)(event.data1 * scale);
                int y = (int)(event.data2 * scale);
                session.sendMouseWheel(x, y);
                break;
            }
            // Every other code, including the button and special codes, is sent with the payloads
            // fixed at construction.
            default:
                session.sendMouseEvent(code, param1, param2);
                break;
        }
    }
}
