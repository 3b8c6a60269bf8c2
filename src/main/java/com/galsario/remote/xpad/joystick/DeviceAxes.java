/*
 * Copies the axis codes of a device's joystick-class motion ranges into an array. The codes are
 * indexed from 0 to count-1 in the order the device lists its ranges.
 */
package com.galsario.remote.xpad.joystick;

import android.view.InputDevice;

import java.util.List;

class DeviceAxes {
    private final InputDevice device;
    private final int[] axisCodes;

    public DeviceAxes(final InputDevice device) {
        this.device = device;
        final List<InputDevice.MotionRange> ranges = device.getMotionRanges();
        // The first pass only counts, so the array is sized exactly; both loops must use the same
        // filter or the second pass would overrun or leave zeros.
        int axisCount = 0;
        for (InputDevice.MotionRange range : ranges) {
            if ((range.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
                ++ axisCount;
            }
        }

        int idx = 0;
        axisCodes = new int[axisCount];
        for (InputDevice.MotionRange range : ranges) {
            if ((range.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
                axisCodes[idx++] = range.getAxis();
            }
        }
    }

    public InputDevice getDevice() {
        return device;
    }

    public int getAxisCount() {
        return axisCodes.length;
    }

    public int getAxisCode(final int index) {
        return axisCodes[index];
    }
}
