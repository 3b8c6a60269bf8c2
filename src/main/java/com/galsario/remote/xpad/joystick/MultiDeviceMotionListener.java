/*
 * Sends each joystick-class move event to the mapping stored for its device. The first time a
 * device with an InputDevice moves, an AlternateGamepadMapping is created for it. Events the
 * per-device mapping does not take, and all other events, fall through to the wrapped listener.
 */
package com.galsario.remote.xpad.joystick;

import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.session.support.ForwardingMotionListener;

class MultiDeviceMotionListener extends ForwardingMotionListener {
    final MultiDeviceJoystickMapping mapping;

    public MultiDeviceMotionListener(final MultiDeviceJoystickMapping mapping, final View.OnGenericMotionListener listener) {
        super(listener);
        this.mapping = mapping;
    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {
        boolean handled = false;
        if (((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0)
                && (event.getAction() == MotionEvent.ACTION_MOVE)) {
            final int deviceId = event.getDeviceId();
            // SparseArray.get returns null both for an absent id and for a stored null, so a
            // device without an InputDevice is checked again on its next event.
            JoystickMapping mapping = this.mapping.mappingsByDeviceId.get(deviceId);
            if (mapping == null) {
                final InputDevice device = event.getDevice();
                final DeviceAxes deviceAxes = device != null ? new DeviceAxes(device) : null;
                if (deviceAxes != null) {
                    mapping = new AlternateGamepadMapping();
                }
                // A null stored here still counts as present for MultiDeviceKeyListener's
                // indexOfKey test, so that device gets no mapping from key events.
                this.mapping.mappingsByDeviceId.put(deviceId, mapping);
            }
            if (mapping != null) {
                // genericMotionListener builds a fresh JoystickMotionListener for each event, so
                // its cache is empty and each axis value is sent.
                handled = mapping.genericMotionListener().onGenericMotion(v, event);
            }
        }
        return handled
                || super.onGenericMotion(v, event);
    }
}
