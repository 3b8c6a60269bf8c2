package com.galsario.remote.xpad.joystick;

import android.view.KeyEvent;
import android.view.View;

import com.galsario.remote.session.support.ForwardingKeyListener;

class MultiDeviceKeyListener extends ForwardingKeyListener {
    final MultiDeviceJoystickMapping mapping;

    public MultiDeviceKeyListener(final MultiDeviceJoystickMapping mapping, final View.OnKeyListener listener) {
        super(listener);
        this.mapping = mapping;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        final int deviceId = event.getDeviceId();
        // A device whose first event is a button gets its mapping here, as on its first move.
        if (this.mapping.mappingsByDeviceId.indexOfKey(deviceId) < 0 && this.mapping.isJoystickSource(event.getSource())) {
            this.mapping.mappingsByDeviceId.put(deviceId, new AlternateGamepadMapping());
        }
        final JoystickMapping mapping = this.mapping.mappingsByDeviceId.get(deviceId);
        // The mapping keeps one key listener, so button state carries over between events.
        return (mapping != null ? mapping.keyListener().onKey(v, keyCode, event) : false)
                || super.onKey(v, keyCode, event);
    }
}
