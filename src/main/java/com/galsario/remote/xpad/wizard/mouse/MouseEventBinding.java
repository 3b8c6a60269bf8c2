/*
 * Holds which MouseTypePage a touch is bound to, the button number and the EventCode it sends,
 * plus an x/y offset. All fields are final, and the three-argument constructor leaves both offsets
 * at zero.
 */
package com.galsario.remote.xpad.wizard.mouse;

import com.galsario.remote.xpad.profile.dao.EventCode;

/** binding view's touch event to mouse's key event */
class MouseEventBinding {
    final MouseTypePage target;
    public final int button;
    public final EventCode eventCode;
    public final int offsetX;
    public final int offsetY;

    public MouseEventBinding(MouseTypePage target, int button, EventCode eventCode) {
        this.target = target;
        this.button = button;
        this.eventCode = eventCode;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    public MouseEventBinding(MouseTypePage target, int button, EventCode eventCode, int offsetX, int offsetY) {
        this.target = target;
        this.button = button;
        this.eventCode = eventCode;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
