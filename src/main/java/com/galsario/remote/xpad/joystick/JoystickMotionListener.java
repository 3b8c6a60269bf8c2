/*
 * Handles joystick-class move events for one mapping. It resolves the device's joystick id, then
 * runs every axis mapping over each historical sample and the current one. A value goes to native
 * code only when it differs from the last value sent for that event type. Other events go to the
 * wrapped listener.
 */
package com.galsario.remote.xpad.joystick;

import android.util.SparseArray;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.JNILib;
import com.galsario.remote.session.support.ForwardingMotionListener;
import com.galsario.remote.utils.InputEventHelper;

class JoystickMotionListener extends ForwardingMotionListener {
    /**
     * Kept so getDevice is called again only when the device id changes.
     */
    private InputDevice lastDevice;
    final JoystickMapping mapping;
    /**
     * Last value sent per event type, keyed by type alone; the joystick id is not part of the key.
     */
    private SparseArray<Integer> lastValues = new SparseArray<Integer>(5);

    public JoystickMotionListener(final JoystickMapping mapping, final View.OnGenericMotionListener listener) {
        super(listener);
        this.mapping = mapping;
    }

    /**
     * historyPos -1 makes getCenteredAxis read the current values instead of a historical sample.
     */
    private void dispatchAxes(MotionEvent event, int historyPos, int joystickId) {
        for (final AxisMapping axisMapping : mapping.axisMappings) {
            final int value = axisMapping.getValue(event, historyPos);
            sendCachedValue(axisMapping.getEventType(), value, joystickId);
        }
    }

    /**
     * lparam is the axis value and wparam the joystick id; only lparam is compared with the cache.
     */
    private void sendCachedValue(int type, int lparam, int wparam) {
        Integer lastValue = lastValues.get(type);
        // The first value of each type is always sent, because the cache has no entry for it yet.
        if (lastValue == null || lparam != lastValue.intValue()) {
            lastValues.put(type, lparam);

            JNILib.nativeSendJoystickEvent(type, lparam, wparam);
            if (JoystickMapping.LOG.vable()) {
                JoystickMapping.LOG.v("JoystickListener::sendCachedValue type:"+type+" lparam:"+lparam+" wparam:"+wparam);
            }
        }
    }

    @Override
    public boolean onGenericMotion(View view, MotionEvent event) {
        boolean handled = false;
        if (((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) && (event.getAction() == MotionEvent.ACTION_MOVE)) {
            handled = true;
            if (lastDevice == null || lastDevice.getId() != event.getDeviceId()) {
                lastDevice = event.getDevice();
                if (lastDevice == null) {
                        // This return skips the wrapped listener as well, unlike the fall-through
                        // at the end.
                        return false;
                }
            }

            // Called before dispatch, so a new device gets its id even if none of its values
            // change.
            final int joystickId = mapping.joystickIdFor(event.getDeviceId());

            if (JoystickMapping.LOG.vable()) {
                JoystickMapping.LOG.v("JoystickListener::processJoystickInput"
                    + " joystickId:" + joystickId
                    + " source:" + event.getSource()
                    + " action:" + event.getAction() + "(" + InputEventHelper.actionToString(event) + ")"
                    + " X:" + event.getX()
                    + " Y:" + event.getY()
                    + " actionIndex:" + event.getActionIndex()
                    + " actionMasked:" + event.getActionMasked()
                    + " flags:" + event.getFlags()
                    + " pointerCount:" + event.getPointerCount()
                    + " size:" + event.getSize()
                    + " metaState:" + event.getMetaState()
                    + " deviceId:" + event.getDeviceId()
                    + " pressure:" + event.getPressure()
                );
            }

            // Send the historical axis samples first, then the current one
            final int historySize = event.getHistorySize();
            // Historical index 0 is the oldest sample, so native code receives samples in time
            // order before the current one.
            for (int i = 0; i < historySize; i++) {
                dispatchAxes(event, i, joystickId);
            }
            dispatchAxes(event, -1, joystickId);
        }
        // Non-joystick events and non-move actions reach the wrapped listener.
        return handled || super.onGenericMotion(view, event);
    }
}
