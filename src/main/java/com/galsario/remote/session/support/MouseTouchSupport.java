/*
 * Converts touch-pipeline events from a mouse into remote mouse input through InputEventHelper. On
 * API 14 and later it compares the button bitmask with the previous event and sends a button down
 * or up at the pointer position. If no button changed, it falls back to action-based handling.
 * That path sends moves, a left down for ACTION_DOWN, and a left up for ACTION_UP or CANCEL.
 * Unhandled events reach the wrapped listener.
 */
package com.galsario.remote.session.support;

import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.utils.InputEventHelper;
import com.galsario.remote.utils.StLogger;

public class MouseTouchSupport extends ForwardingTouchListener {
    private final StLogger logger = StLogger.instance("ST-View", 3);

    /**
     * Starts at 0 and is updated on every mouse event on API 14 and later, carrying button state
     * between calls.
     */
    private int lastButtonState;

    public MouseTouchSupport(View.OnTouchListener listener){
        super(listener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) &&
                InputEventHelper.isFromSource(event.getSource(), InputDevice.SOURCE_MOUSE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                int buttonState = event.getButtonState();
                int id = -1;

                // Edge detection example: with a last state of PRIMARY (1) and a new state of
                // PRIMARY|SECONDARY (3), pressed is 2 (SECONDARY) and released is 0, so right down
                // (8) is sent.
                int pressedButton = ~lastButtonState & buttonState;
                int releasedButton = lastButtonState & ~buttonState;
                lastButtonState = buttonState;

                // 5/6: left down/up, 14/15: middle down/up, 8/9: right down/up
                if ((pressedButton & MotionEvent.BUTTON_PRIMARY) != 0)
                    id = 5;
                if ((pressedButton & MotionEvent.BUTTON_TERTIARY) != 0)
                    id = 14;
                if ((pressedButton & MotionEvent.BUTTON_SECONDARY) != 0)
                    id = 8;
                // Release checks come after press checks and each overwrites id, so only one event
                // goes out when several buttons change at once. Releases win over presses, and
                // secondary wins over tertiary, which wins over primary.
                if ((releasedButton & MotionEvent.BUTTON_PRIMARY) != 0)
                    id = 6;
                if ((releasedButton & MotionEvent.BUTTON_TERTIARY) != 0)
                    id = 15;
                if ((releasedButton & MotionEvent.BUTTON_SECONDARY) != 0)
                    id = 9;

                if (id != -1) {
                    if (logger.vable()) {
                        logger.v("MouseTouchSupport::onTouch type:" + id);
                    }

                    // Button events carry the current position, truncated to whole pixels.
                    InputEventHelper.sendMouseEvent(id, (int)event.getX(), (int)event.getY(), 0);
                    handled = true;
                }
            }

            // Runs only when no button edge was sent, which stops ACTION_DOWN from sending a
            // second left down after a button press. Stylus sources never take this path.
            if (!handled && !InputEventHelper.isFromSource(event.getSource(), InputDevice.SOURCE_STYLUS)) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_HOVER_MOVE:
                    case MotionEvent.ACTION_MOVE: {
                        if (logger.vable()) {
                            logger.v("MouseTouchSupport::onTouch ACTION_MOVE | ACTION_HOVER_MOVE");
                        }

                        // 10: absolute mouse move
                        for (int i = 0; i < event.getHistorySize(); ++i) {
                            int x = (int) event.getHistoricalX(i);
                            int y = (int) event.getHistoricalY(i);
                            InputEventHelper.sendMouseEvent(10, x, y, 0);
                        }

                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        InputEventHelper.sendMouseEvent(10, x, y, 0);
                        handled = true;
                        break;
                    }
                    // Reached when no button edge was detected, for example below API 14, where
                    // button state is not read. Any such down becomes a left down (5).
                    case MotionEvent.ACTION_DOWN: {
                        if (logger.vable()) {
                            logger.v("MouseTouchSupport::onTouch ACTION_DOWN");
                        }

                        InputEventHelper.sendMouseEvent(5, (int) event.getX(), (int) event.getY(), 0);

                        handled = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        if (logger.vable()) {
                            logger.v("MouseTouchSupport::onTouch ACTION_UP | ACTION_CANCEL");
                        }

                        InputEventHelper.sendMouseEvent(6, (int) event.getX(), (int) event.getY(), 0);

                        handled = true;
                        break;
                    }
                }
            }
        }

        return handled || super.onTouch(v, event);
    }
}
