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
        final JoystickMapping mapping = this.mapping.mappingsByDeviceId.get(deviceId);
        // A new listener is built per key, so button state does not carry over between events for
        // that mapping.
        return (mapping != null ? mapping.keyListener().onKey(v, keyCode, event) : false)
                || super.onKey(v, keyCode, event);
    }
}
