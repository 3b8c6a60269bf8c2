/*
 * Sets up a layout with twelve key codes on bits 0..11, where L2 and R2 are the buttons on bits 6
 * and 7. Only the left stick, hat and right stick are registered as axes, so this mapping sends no
 * trigger event type.
 */
package com.galsario.remote.xpad.joystick;

import android.view.KeyEvent;
import android.view.MotionEvent;

public class StandardGamepadMapping extends JoystickMapping {
    public StandardGamepadMapping() {
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_A, BUTTON_INDEX_0);
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_B, BUTTON_INDEX_1);
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_X, BUTTON_INDEX_2);
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_Y, BUTTON_INDEX_3);
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_L1, BUTTON_INDEX_4);
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_R1, BUTTON_INDEX_5);
        // Triggers arrive here as button presses rather than as axis values.
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_L2, BUTTON_INDEX_6);
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_R2, BUTTON_INDEX_7);
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_SELECT, BUTTON_INDEX_8);
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_START, BUTTON_INDEX_9);
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_THUMBL, BUTTON_INDEX_10);
        mapKeyCode(KeyEvent.KEYCODE_BUTTON_THUMBR, BUTTON_INDEX_11);

        // X in the low 16 bits and Y in the high 16; the hat and right stick pack the same way.
        addAxisMapping(new DualAxisMapping(this, EVENT_LEFT_STICK, MotionEvent.AXIS_X, MotionEvent.AXIS_Y));
        addAxisMapping(new DualAxisMapping(this, EVENT_HAT, MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y));
        addAxisMapping(new DualAxisMapping(this, EVENT_RIGHT_STICK, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ));
    }
}
