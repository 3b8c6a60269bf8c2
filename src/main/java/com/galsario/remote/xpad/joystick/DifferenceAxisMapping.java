/*
 * Combines two axes into one signed value, the primary axis's rescaled reading minus the
 * secondary's, which JoystickMotionListener sends under a single event type.
 */
package com.galsario.remote.xpad.joystick;

import android.view.InputDevice;
import android.view.MotionEvent;

public class DifferenceAxisMapping extends AxisMapping {
    final AlternateGamepadMapping mapping4;
    private int primaryAxis;
    private int secondaryAxis;

    public DifferenceAxisMapping(AlternateGamepadMapping mapping, int eventType, int primaryAxis, int secondaryAxis) {
        super(mapping, eventType);
        mapping4 = mapping;
        this.primaryAxis = primaryAxis;
        this.secondaryAxis = secondaryAxis;
    }

    @Override
    public int getValue(MotionEvent event, int historyPos) {
        InputDevice device = event.getDevice();
        int val1 = getCenteredAxis(event, device, primaryAxis, historyPos);
        int val2 = getCenteredAxis(event, device, secondaryAxis, historyPos);
        // Each operand lies in -32768..32767 and the result is not masked to 16 bits, so it can
        // reach 32767 - (-32768) = 65535.
        return val1 - val2;
    }
}
