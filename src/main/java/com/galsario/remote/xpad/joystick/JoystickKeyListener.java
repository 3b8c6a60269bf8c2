/*
 * Keeps a bitmask of the gamepad buttons held and sends the whole mask to native code on every
 * mapped button event, tagged with the joystick id the mapping assigns to the device. Keys from
 * other sources, non-gamepad keys and API levels below 9 go to the wrapped listener. Gamepad keys
 * that have no mapped bit are consumed without anything being sent.
 */
package com.galsario.remote.xpad.joystick;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import com.galsario.remote.JNILib;
import com.galsario.remote.session.support.ForwardingKeyListener;
import com.galsario.remote.utils.InputEventHelper;

class JoystickKeyListener extends ForwardingKeyListener {
    final JoystickMapping mapping;
    /**
     * Bit n set means button index n is down; the mask is shared by every device whose events
     * reach this listener instance.
     */
    private int buttonState = 0;

    public JoystickKeyListener(final JoystickMapping mapping, final View.OnKeyListener listener) {
        super(listener);
        this.mapping = mapping;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (JoystickMapping.LOG.vable()) {
            JoystickMapping.LOG.v("JoystickListener::onKey"
                    + " keycode:" + event.getKeyCode() + " (" + KeyEvent.keyCodeToString(event.getKeyCode()) + ")"
                    + " action:" + event.getAction() + " (" + InputEventHelper.actionToString(event) + ")"
                    + " deviceId:" + event.getDeviceId()
                    + " source:" + event.getSource() + " (" + InputEventHelper.sourceToString(event.getSource()) + ")"
            );
        }

        boolean handled = false;
        if (Build.VERSION.SDK_INT >= 9 && (mapping.isJoystickSource(event.getSource()) && KeyEvent.isGamepadButton(keyCode))) {
            handled = true;
            // Unmapped gamepad keys stay handled, so they never reach the wrapped listener.
            if (mapping.buttonIndexByKeyCode.containsKey(keyCode)) {
                final int idx = mapping.buttonIndexByKeyCode.get(keyCode);
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        // E.g. with A (bit 0) held, pressing X (bit 2) turns mask 0x1 into 0x5.
                        buttonState |= (1 << idx);
                        break;

                    case KeyEvent.ACTION_UP:
                        buttonState &= ~(1 << idx);
                        break;

                    // Other actions leave the mask unchanged, but the current mask is still sent
                    // below.
                    default:
                        break;
                }

                int joystickId = mapping.joystickIdFor(event.getDeviceId());
                JNILib.nativeSendJoystickEvent(JoystickMapping.EVENT_BUTTON, buttonState, joystickId);
            }
        }

        // handled short-circuits, so the wrapped listener sees only events this listener did not
        // take.
        return handled || super.onKey(view, keyCode, event);
    }
}
