/*
 * Checks that HotkeyDispatcher turns a Del press, with Ctrl and Alt latched in a KeyStateMap, into
 * the keyboard calls the native engine receives. keyboardLines snapshots the log file named by the
 * ENGINE_LOG environment variable and runs the action. It then keeps only the
 * nativeSendKeyboardEvent lines appended meanwhile.
 */
package com.galsario.remote.hotkey;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.galsario.remote.JNILib;
import com.galsario.remote.business.mikroscan.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotkeyDispatcherTest {

    /** Keyboard lines the engine stand-in appended to $ENGINE_LOG while the action ran. */
    static List<String> keyboardLines(Runnable action) throws Exception {
        JNILib.init();
        File log = new File(System.getenv("ENGINE_LOG"));
        // The log may not exist before the first native call, so the snapshot then counts as
        // empty; after the action the file must exist or readAllBytes throws.
        String before = log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        action.run();
        String after = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        List<String> lines = new ArrayList<String>();
        // Only the text past the old length is split, which holds as long as the log is only
        // appended to during the action.
        for (String line : after.substring(before.length()).split("\n")) {
            if (line.startsWith("nativeSendKeyboardEvent")) lines.add(line);
        }
        return lines;
    }

    @Test
    public void delWithLatchedCtrlAltSendsCtrlAltDel() throws Exception {
        final HotkeyDispatcher dispatcher = new HotkeyDispatcher();
        final KeyStateMap state = new KeyStateMap(0);
        // Shift and Cmd are cleared and Ctrl and Alt latched, with codes 113, 57 and 112 for Ctrl,
        // Alt and Del, so each expected line can be traced to its key.
        for (int id : new int[] {R.id.key_shift, R.id.key_cmd}) state.setPressed(id, false);
        for (int id : new int[] {R.id.key_ctrl, R.id.key_alt_or_opt}) state.setPressed(id, true);
        state.setKeyCodes(R.id.key_ctrl, new int[] {113});
        state.setKeyCodes(R.id.key_alt_or_opt, new int[] {57});
        state.setKeyCodes(R.id.key_del, new int[] {112});

        List<String> lines = keyboardLines(new Runnable() {
            public void run() {
                // Down and up are dispatched in that order with identical zero times and
                // coordinates, so only the action differs between the two events.
                dispatcher.dispatch(state, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0), R.id.key_del);
                dispatcher.dispatch(state, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0), R.id.key_del);
            }
        });

        // del goes down, then its release becomes the engine's Ctrl-Alt-Del and the latched
        // modifiers are released.
        assertEquals(Arrays.asList("nativeSendKeyboardEvent(1, 112, -1)", "nativeSendKeyboardEvent(66, 1, -1)",
                "nativeSendKeyboardEvent(2, 113, -1)", "nativeSendKeyboardEvent(2, 57, -1)"), lines);
    }
}
