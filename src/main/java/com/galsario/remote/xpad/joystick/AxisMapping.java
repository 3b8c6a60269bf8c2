package com.galsario.remote.xpad.joystick;

import android.view.InputDevice;
import android.view.MotionEvent;

/**
 * Turns one or two axes of a motion event into an int value sent under one event type.
 */
public abstract class AxisMapping {
    final JoystickMapping mapping;
    private int eventType;

    public AxisMapping(final JoystickMapping mapping, final int eventType) {
        this.mapping = mapping;
        this.eventType = eventType;
    }

    protected int getEventType() {
        return eventType;
    }

    /**
     * historyPos below 0 means the current sample, otherwise that historical sample.
     */
    public abstract int getValue(MotionEvent event, int historyPos);

    /* The "flat" value of a joystick axis describes the range of values around the center that
     * are in the deadzone. To provide the entire range of motion, the event values are rescaled
     * to the range covered by the value that is outside of the deadzone.
     */
    protected int getCenteredAxis(MotionEvent event, InputDevice device, int axis, int historyPos) {
        try {
            InputDevice.MotionRange range = device.getMotionRange(axis, event.getSource());
            if (range != null) {
                final float flat = range.getFlat();
                final float value = (historyPos < 0) ? event.getAxisValue(axis) : event.getHistoricalAxisValue(axis, historyPos);

                // Inside the deadzone reports 0. Example: flat 0.1, max 1.0, value 0.55 gives
                // (0.45 / 0.9) * 32767 = 16383.
                if (Math.abs(value) > flat) {
                    if (value >= 0.0F) {
                        return (int) (((value - flat) / (range.getMax() - flat)) * Short.MAX_VALUE);
                    } else {
                        return (int) (((value + flat) / (range.getMin() + flat)) * Short.MIN_VALUE);
                    }
                } else {
                    return 0;
                }
            }
        } catch (final Exception ex) {
            // A failure reads as a centered axis instead of stopping event delivery.
            JoystickMapping.LOG.e("AxisMapping::getCenteredAxis", ex);
        }
        return 0;
    }
}
