/*
 * Sends hardware keyboard keys to the native layer through JNILib, after an optional per-key remap
 * held in a static table. onKey filters events by source and device, then sendKeyEvent applies the
 * remap, decides whether to send, and reports the outcome. The static sendKeyEvent can also be
 * called directly.
 */
package com.galsario.remote.session.support;

import android.os.Build;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;

import com.galsario.remote.JNILib;
import com.galsario.remote.utils.InputEventHelper;
import com.galsario.remote.utils.StLogger;

import java.util.HashMap;

public class GenericKeySupport extends ForwardingKeyListener {
    private static final StLogger logger = StLogger.instance("ST-View", 3);

    // key code remapping; a key code mapped to null is not sent
    private static HashMap<Integer, Integer> keyCodeRemap = new HashMap<Integer, Integer>() {
        {
        }
    };

    public GenericKeySupport(){
    }

    public GenericKeySupport(View.OnKeyListener listener){
        super(listener);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;

        // Needs API 9 for getSource. Only keyboard-source events with a device id other than -1
        // are sent. Every other event returns false without reaching the wrapped listener.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) &&
                InputEventHelper.isFromSource(event.getSource(), InputDevice.SOURCE_KEYBOARD) &&
                event.getDeviceId() != -1) {
            handled = sendKeyEvent(event.getAction(), event.getKeyCode());
        }

        return handled;
    }

    public final static boolean sendKeyEvent(int action, int keyCode) {
        boolean handled = false;

        if (logger.vable()) {
            logger.v("GenericKeySupport::doSendKeyEvent keycode:" + keyCode +
                    " action:" + action + " (" + InputEventHelper.keyEventToString(new KeyEvent(action, keyCode)) + ")");
        }

        // The table is empty as shown, so every key code passes through unchanged and is sent.
        Integer remap = keyCodeRemap.get(keyCode);
        if (remap != null) {
            keyCode = remap;
        }

        if (!keyCodeRemap.containsKey(keyCode) || remap != null) {
            // Adding 1 to the action turns ACTION_DOWN (0) into 1 and ACTION_UP (1) into 2.
            JNILib.nativeSendKeyboardEvent(action + 1, keyCode, -1);
            handled = true;
        }

        if (logger.vable()) {
            logger.v("GenericKeySupport::doSendKeyEvent ret=" + handled);
        }

        return handled;
    }
}
