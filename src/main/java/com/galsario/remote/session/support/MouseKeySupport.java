/*
 * Maps keys reported by a mouse device to remote mouse button events. BACK acts as the right
 * button and MENU as the middle button. Each is sent at coordinate 0,0 through JNILib, with x and
 * y packed into one int. Keys it does not map, and keys from non-mouse sources, go to the wrapped
 * listener.
 */
package com.galsario.remote.session.support;

import android.os.Build;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;

import com.galsario.remote.JNILib;
import com.galsario.remote.utils.InputEventHelper;
import com.galsario.remote.utils.StLogger;

public class MouseKeySupport extends ForwardingKeyListener {
    private final StLogger logger = StLogger.instance("ST-View", 3);

    public MouseKeySupport(){
    }

    public MouseKeySupport(View.OnKeyListener listener){
        super(listener);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) &&
                InputEventHelper.isFromSource(event.getSource(), InputDevice.SOURCE_MOUSE)) {
            if (logger.vable()) {
                logger.v(String.format("MouseKeySupport::onKey keyCode:%d (%s) action:%s from SOURCE_MOUSE",
                        keyCode, KeyEvent.keyCodeToString(keyCode), InputEventHelper.keyEventToString(event)));
            }

            // Stays -1 for unmapped keys, and for actions other than down and up, so nothing is
            // sent.
            int type = -1;

            switch (keyCode) {
                // BACK from a mouse source is consumed here, so the wrapped listener never sees it
                // as a back key.
                case KeyEvent.KEYCODE_BACK: {
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_DOWN: {
                            // right button down
                            type = 8;
                            break;
                        }
                        case KeyEvent.ACTION_UP: {
                            // right button up
                            type = 9;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_MENU: {
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_DOWN: {
                            // middle button down
                            type = 14;
                            break;
                        }
                        case KeyEvent.ACTION_UP: {
                            // middle button up
                            type = 15;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }

            if (type > 0) {
                handled = sendMouseEvent(type, 0, 0, 0);
            }
        }

        // Mapped button events are consumed; anything else is offered to the wrapped listener.
        return handled || super.onKey(v, keyCode, event);
    }

    /**
     * Always returns true; threshold is passed through unchanged.
     */
    private boolean sendMouseEvent(int type, int x, int y, int threshold) {
        // y in the high 16 bits, x in the low 16 bits
        int coordinate = 0xffff & x;
        coordinate |= (~0xffff) & (y << 16);
        JNILib.nativeSendMouseEventX(type, coordinate, threshold);
        return true;
    }
}
