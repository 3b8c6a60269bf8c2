/*
 * Reads two axes through the deadzone rescaling in AxisMapping and packs both into one int, so a
 * single event carries a whole stick, hat or trigger pair.
 */
package com.galsario.remote.xpad.joystick;

import android.view.InputDevice;
import android.view.MotionEvent;

public class DualAxisMapping extends AxisMapping {
    final JoystickMapping mapping2;
    private int primaryAxis;
    private int secondaryAxis;

    public DualAxisMapping(JoystickMapping mapping, int eventType, int primaryAxis, int secondaryAxis) {
        super(mapping, eventType);
        mapping2 = mapping;
        this.primaryAxis = primaryAxis;
        this.secondaryAxis = secondaryAxis;
    }

    @Override
    public int getValue(MotionEvent event, int historyPos) {
        InputDevice device = event.getDevice();
        int val1 = getCenteredAxis(event, device, primaryAxis, historyPos);
        int val2 = getCenteredAxis(event, device, secondaryAxis, historyPos);
        // secondary axis in the high 16 bits, primary axis in the low 16 bits
        long stickIndex = 0xFFFF << 16 & (val2 << 16);
        // Only the low 16 bits of each reading survive, so negatives go out in two's complement;
        // e.g. val1 = -1 and val2 = 1 pack to 0x0001FFFF.
        return (int) (stickIndex | (0xFFFF & val1));
    }
}
