/*
 * Sends one axis as its rescaled reading, kept to the low 16 bits.
 */
package com.galsario.remote.xpad.joystick;

import android.view.InputDevice;
import android.view.MotionEvent;

public class SingleAxisMapping extends AxisMapping {
    final JoystickMapping mapping3;
    private int axis;

    public SingleAxisMapping(JoystickMapping mapping, int eventType, int axis) {
        super(mapping, eventType);
        mapping3 = mapping;
        this.axis = axis;
    }

    @Override
    public int getValue(MotionEvent event, int historyPos) {
        InputDevice device = event.getDevice();
        int value = getCenteredAxis(event, device, axis, historyPos);
        // The mask drops the sign: -1 becomes 0xFFFF (65535), while 32767 stays 32767.
        return 0xFFFF & value;
    }
}
