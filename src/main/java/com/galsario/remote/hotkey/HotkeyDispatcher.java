/*
 * Turns touches on hotkey images into remote keyboard events and reports each key's pressed or
 * visible state back to registered observers. HotkeyPanel calls dispatch with its KeyStateMap,
 * which holds per-key pressed flags and key codes. handleKeyEvent picks a behaviour by key id and
 * touch action, updates that map, calls notifyKeyState so observers redraw, and sends codes
 * through JNILib via sendKeys. Shift, Ctrl, Cmd and Alt latch on touch-down and stay held until a
 * second tap or releaseModifiers clears them, and several key releases call releaseModifiers after
 * sending their own codes.
 */
package com.galsario.remote.hotkey;

import android.database.Observable;
import android.view.MotionEvent;

import com.galsario.remote.JNILib;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;

import java.util.Observer;
import com.galsario.remote.xpad.KeyboardEventType;

/**
 * Extends android.database.Observable in raw form, so observers are kept in the inherited
 * mObservers list and cast to java.util.Observer when notified.
 */
public class HotkeyDispatcher extends Observable {
    private final StLogger logger = StLogger.instance("ST-View", 3);


    public HotkeyDispatcher() {
    }


    public void dispatch(KeyStateMap state, MotionEvent event, int keyId) {
        handleKeyEvent(state, event, keyId);
    }


    private void notifyKeyState(int keyId, boolean pressed) {
        // Walks the inherited observer list in order; update receives null as its Observable
        // argument, so observers can rely only on the KeyStateEvent payload.
        for (Object ob : mObservers) {
            ((Observer) ob).update(null, new KeyStateEvent(keyId, pressed));
        }
    }


    /**
     * Only ACTION_DOWN and ACTION_UP do anything; move, cancel and other actions change nothing.
     * The key codes are looked up once up front and are null for ids that were never registered,
     * which sendKeys allows.
     */
    private void handleKeyEvent(KeyStateMap state, MotionEvent event, int keyId) {
        boolean pressed;
        int[] keyCodes = state.getKeyCodes(keyId);
        int actionCode = event.getActionMasked();
        if (actionCode == MotionEvent.ACTION_DOWN) {
            // The default label shares the Esc, Tab, Del and Mac Tab branch: ordinary keys are
            // marked pressed, redrawn and sent down here, and their up codes follow on release.
            switch (keyId) {
            case R.id.key_esc:
            case R.id.key_tab:
            case R.id.key_del:
            case R.id.key_tab_mac:
            default:
                state.setPressed(keyId, true);
                notifyKeyState(keyId, true);
                sendKeys(KeyboardEventType.DOWN, keyCodes);
                break;
            case R.id.key_cmd:
            case R.id.key_shift:
            case R.id.key_alt_or_opt:
            case R.id.key_ctrl:
                // Modifiers latch, because each touch-down flips the stored flag: the first tap
                // sends DOWN and the next sends UP, while their ACTION_UP is ignored below.
                pressed = !state.isPressed(keyId);
                state.setPressed(keyId, pressed);
                notifyKeyState(keyId, pressed);
                sendKeys(pressed ? KeyboardEventType.DOWN : KeyboardEventType.UP, keyCodes);
                break;

            // These only mark pressed and redraw; their keyboard event is sent on release.
            case R.id.key_cmd_l:
            case R.id.key_ctrl_alt_del:
                state.setPressed(keyId, true);
                notifyKeyState(keyId, true);
                break;
            // Only the pressed look is set here; the real work happens on release, in
            // HotkeyPanel.update.
            case R.id.key_keyboard:
            case R.id.key_settings:
                notifyKeyState(keyId, true);
                break;
            }
        } else if (actionCode == MotionEvent.ACTION_UP) {
            switch (keyId) {
            // Bar-switching keys send nothing to the remote side; the second switch below handles
            // them.
            case R.id.key_combo_back:
            case R.id.key_common_more:
            case R.id.key_function:
            case R.id.key_function_back:
            case R.id.key_direction:
            case R.id.key_direction_back:
                break;
            case R.id.key_cmd:
            case R.id.key_shift:
            case R.id.key_alt_or_opt:
            case R.id.key_ctrl:
                break;
            case R.id.key_cmd_l:
                state.setPressed(keyId, false);
                notifyKeyState(keyId, false);
                // On release a fixed native event is sent in place of the key's stored codes.
                JNILib.nativeSendKeyboardEvent(66, 2, -1);
                break;
            case R.id.key_esc:
                state.setPressed(keyId, false);
                notifyKeyState(keyId, false);
                sendKeys(KeyboardEventType.UP, keyCodes);
                // After Esc goes up, every latched modifier is released too, so a modifier tap
                // applies to only the next such key.
                releaseModifiers(state);
                break;
            case R.id.key_tab:
            case R.id.key_tab_mac:
                state.setPressed(keyId, false);
                notifyKeyState(keyId, false);
                sendKeys(KeyboardEventType.UP, keyCodes);
                // Tab keeps modifiers latched while Alt is held, and Mac Tab while Cmd is held, so
                // Tab can be tapped again and again under one latched modifier; otherwise all
                // modifiers are released.
                if (!state.isPressed(keyId == R.id.key_tab ? R.id.key_alt_or_opt : R.id.key_cmd)) {
                    releaseModifiers(state);
                }
                break;
            case R.id.key_del:
                state.setPressed(keyId, false);
                notifyKeyState(keyId, false);
                // With both Ctrl and Alt latched, Del sends a fixed native event instead of its
                // own up codes; either way the modifiers are released afterwards.
                if (state.isPressed(R.id.key_ctrl) && state.isPressed(R.id.key_alt_or_opt)) {
                    JNILib.nativeSendKeyboardEvent(66, 1, -1);
                }
                else {
                    sendKeys(KeyboardEventType.UP, keyCodes);
                }
                releaseModifiers(state);
                break;
            case R.id.key_keyboard:
                // Modifiers are released before the notification, because the panel answers the
                // keyboard key going up by hiding itself.
                releaseModifiers(state);
                notifyKeyState(keyId, false);
                break;
            case R.id.key_ctrl_alt_del:
                state.setPressed(keyId, false);
                notifyKeyState(keyId, false);
                JNILib.nativeSendKeyboardEvent(66, 1, -1);
                break;
            case R.id.key_settings:
                notifyKeyState(keyId, false);
                break;
            // Keys not listed send their up codes but leave latched modifiers held, unlike Esc,
            // Tab and Del.
            default:
                state.setPressed(keyId, false);
                notifyKeyState(keyId, false);
                sendKeys(KeyboardEventType.UP, keyCodes);
                break;
            }
            // Navigation keys switch the visible hotkey bar
            switch (keyId) {
            // Each case unpresses the navigation key, then shows one bar and hides another;
            // HotkeyPanel.update turns ids of views that are not HotkeyImage into VISIBLE or GONE.
            // For example key_function hides the combo bar and shows the function bar, and
            // key_function_back reverses that.
            case R.id.key_common_more:
                notifyKeyState(R.id.key_common_more, false);
                notifyKeyState(R.id.hotkeybar_combo, true);
                notifyKeyState(R.id.hotkeybar_common, false);
                break;

            case R.id.key_combo_back:
                notifyKeyState(R.id.key_combo_back, false);
                notifyKeyState(R.id.hotkeybar_combo, false);
                notifyKeyState(R.id.hotkeybar_common, true);
                break;

            case R.id.key_function:
                notifyKeyState(R.id.key_function, false);
                notifyKeyState(R.id.hotkeybar_combo, false);
                notifyKeyState(R.id.hotkeybar_function, true);
                break;

            case R.id.key_function_back:
                notifyKeyState(R.id.key_function_back, false);
                notifyKeyState(R.id.hotkeybar_combo, true);
                notifyKeyState(R.id.hotkeybar_function, false);
                break;

            case R.id.key_direction:
                notifyKeyState(R.id.key_direction, false);
                notifyKeyState(R.id.hotkeybar_combo, false);
                notifyKeyState(R.id.hotkeybar_direction, true);
                break;

            case R.id.key_direction_back:
                notifyKeyState(R.id.key_direction_back, false);
                notifyKeyState(R.id.hotkeybar_combo, true);
                notifyKeyState(R.id.hotkeybar_direction, false);
                break;
            }
        }
    }


    /**
     * Checks the four modifiers in a fixed order and, for each one latched, clears its flag,
     * redraws it and sends its up codes; unlatched ones are skipped, so a repeat call sends
     * nothing.
     */
    public void releaseModifiers(KeyStateMap state) {
        if (state.isPressed(R.id.key_shift)) {
            state.setPressed(R.id.key_shift, false);
            notifyKeyState(R.id.key_shift, false);
            sendKeys(KeyboardEventType.UP, state.getKeyCodes(R.id.key_shift));
        }
        if (state.isPressed(R.id.key_ctrl)) {
            state.setPressed(R.id.key_ctrl, false);
            notifyKeyState(R.id.key_ctrl, false);
            sendKeys(KeyboardEventType.UP, state.getKeyCodes(R.id.key_ctrl));
        }
        if (state.isPressed(R.id.key_cmd)) {
            state.setPressed(R.id.key_cmd, false);
            notifyKeyState(R.id.key_cmd, false);
            sendKeys(KeyboardEventType.UP, state.getKeyCodes(R.id.key_cmd));
        }
        if (state.isPressed(R.id.key_alt_or_opt)) {
            state.setPressed(R.id.key_alt_or_opt, false);
            notifyKeyState(R.id.key_alt_or_opt, false);
            sendKeys(KeyboardEventType.UP, state.getKeyCodes(R.id.key_alt_or_opt));
        }
    }


    // Sends every key code with the given action (1 = down, 2 = up)
    private void sendKeys(int keyAction, int[] keyCodes) {
        // Null codes send nothing; otherwise each code goes as its own native event in array
        // order.
        if (keyCodes != null) {
            for (int keyCode : keyCodes) {
                JNILib.nativeSendKeyboardEvent(keyAction, keyCode, -1);
            }
        }
    }

}
