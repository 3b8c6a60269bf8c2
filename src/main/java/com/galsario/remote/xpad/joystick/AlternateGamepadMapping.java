/*
 * Builds one gamepad layout by filling the key-code-to-bit table that JoystickKeyListener uses for
 * its button mask. It also registers four two-axis mappings, which JoystickMotionListener samples
 * in the order added on each move event.
 */
package com.galsario.remote.xpad.joystick;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Maps eleven keys to bits 0..9, with KEYCODE_BACK and KEYCODE_BUTTON_SELECT both on bit 6, and adds the two triggers as one packed
 * pair.
 */
public class AlternateGamepadMapping extends JoystickMapping {
    public AlternateGamepadMapping() {
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_A, BUTTON_INDEX_0);
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_B, BUTTON_INDEX_1);
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_X, BUTTON_INDEX_2);
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_Y, BUTTON_INDEX_3);
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_L1, BUTTON_INDEX_4);
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_R1, BUTTON_INDEX_5);
        // Back and Select share bit 6, so releasing either one clears the bit even while the other
        // is still held.
        mapKeyCode(KeyEvent.KEYCODE_BACK, BUTTON_INDEX_6);
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_SELECT, BUTTON_INDEX_6);
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_START, BUTTON_INDEX_7);
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_THUMBL, BUTTON_INDEX_8);
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_THUMBR, BUTTON_INDEX_9);

        addAxisMapping(new DualAxisMapping(this, EVENT_LEFT_STICK, MotionEvent.AXIS_X, MotionEvent.AXIS_Y));
        addAxisMapping(new DualAxisMapping(this, EVENT_HAT, MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y));
        addAxisMapping(new DualAxisMapping(this, EVENT_RIGHT_STICK, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ));
        // Each trigger is rescaled on its own and packed, left in the low 16 bits and right in the
        // high 16, rather than subtracted into one value.
        addAxisMapping(new DualAxisMapping(this, EVENT_TRIGGERS, MotionEvent.AXIS_LTRIGGER, MotionEvent.AXIS_RTRIGGER));
    }
}
