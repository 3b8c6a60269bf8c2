/*
 * Holds the tables that the joystick listeners read on every event: key codes to button bits, the
 * ordered axis mappings, and device ids to joystick ids. Subclass constructors fill the first two
 * through mapKeyCode and addAxisMapping. The listeners built by the wrap methods keep a reference
 * back to this object. It also defines the event type codes and button indexes passed to native
 * code.
 */
package com.galsario.remote.xpad.joystick;

import android.util.SparseIntArray;
import android.view.InputDevice;
import android.view.View;

import com.galsario.remote.utils.InputEventHelper;
import com.galsario.remote.utils.StLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoystickMapping {

    static final StLogger LOG = StLogger.instance("ST-View", 3);

    /**
     * Several key codes may map to one index; a later mapKeyCode for the same key code replaces
     * the earlier index.
     */
    final Map<Integer, Integer> buttonIndexByKeyCode = new HashMap<Integer, Integer>();
    /**
     * Stored values carry the 0xff00 marker, so the 0 that SparseIntArray.get returns for a
     * missing key can only mean an unseen device.
     */
    private SparseIntArray deviceIdToJoystickId = new SparseIntArray();
    /**
     * JoystickMotionListener samples and sends these in list order.
     */
    final List<AxisMapping> axisMappings = new ArrayList<AxisMapping>();

    public JoystickMapping() {
    }

    /**
     * Each call builds a new JoystickMotionListener, so its last-sent cache and remembered device
     * start empty.
     */
    public View.OnGenericMotionListener genericMotionListener() {
        return wrapGenericMotionListener(null);
    }

    public View.OnGenericMotionListener wrapGenericMotionListener(final View.OnGenericMotionListener listener) {
        return new JoystickMotionListener(this, listener);
    }

    private View.OnKeyListener keyListener;

    /**
     * The mapping's one key listener, so its button mask holds the buttons held together.
     */
    public View.OnKeyListener keyListener() {
        // Built on first call and then reused, so button state carries over between key events.
        if (keyListener == null) {
            keyListener = wrapKeyListener(null);
        }
        return keyListener;
    }

    public View.OnKeyListener wrapKeyListener(final View.OnKeyListener listener) {
        return  new JoystickKeyListener(this, listener);
    }

    protected void mapKeyCode(int keyCode, Integer buttonIndex) {
        buttonIndexByKeyCode.put(Integer.valueOf(keyCode), buttonIndex);
    }

    protected void addAxisMapping(final AxisMapping axisMapping) {
        axisMappings.add(axisMapping);
    }

    // Assigns each new device the next id; the 0xff00 marker keeps a stored id non-zero.
    int joystickIdFor(int deviceId) {
        // E.g. the first device seen stores 0 | 0xff00 = 0xff00 and gets id 0, and the second
        // stores 0xff01 and gets id 1. Ids come from the table size, so they follow first-seen
        // order.
        int joystickId = deviceIdToJoystickId.get(deviceId);
        if (joystickId == 0) {
            joystickId = (deviceIdToJoystickId.size() | 0xff00);
            deviceIdToJoystickId.append(deviceId, joystickId);
        }
        // Dropping the marker leaves only the low byte as the id sent to native code.
        return joystickId & 0xff;
    }

    /**
     * Used by the key listeners to decide which key events count as joystick input.
     */
    final boolean isJoystickSource(int source) {
        return InputEventHelper.isFromSource(source, InputDevice.SOURCE_JOYSTICK)
                || InputEventHelper.isFromSource(source, InputDevice.SOURCE_GAMEPAD);
    }

    public static final int EVENT_BASE = 0x40000000;

    /**
     * First argument to JNILib.nativeSendJoystickEvent; the axis types are attached to AxisMapping
     * instances, and EVENT_BUTTON carries the button mask.
     */
    public static final int EVENT_BUTTON = 0x40004001;
    public static final int EVENT_HAT = 0x40004002;
    public static final int EVENT_LEFT_STICK = 0x40004003;
    public static final int EVENT_AXIS_5 = 0x40004004;
    public static final int EVENT_AXIS_6 = 0x40004005;
    public static final int EVENT_AXIS_7 = 0x40004006;
    public static final int EVENT_AXIS_8 = 0x40004007;
    public static final int EVENT_AXIS_9 = 0x40004008;
    public static final int EVENT_RIGHT_STICK = 0x40004009;
    public static final int EVENT_TRIGGERS = 0x4000400A;

    public static final int BUTTON_COUNT = 15;

    /**
     * Button indexes are bit positions in the button mask, so the 15 indexes fit in bits 0..14.
     */
    public static final int BUTTON_INDEX_0 = 0;
    public static final int BUTTON_INDEX_1 = 1;
    public static final int BUTTON_INDEX_2 = 2;
    public static final int BUTTON_INDEX_3 = 3;
    public static final int BUTTON_INDEX_4 = 4;
    public static final int BUTTON_INDEX_5 = 5;
    public static final int BUTTON_INDEX_6 = 6;
    public static final int BUTTON_INDEX_7 = 7;
    public static final int BUTTON_INDEX_8 = 8;
    public static final int BUTTON_INDEX_9 = 9;
    public static final int BUTTON_INDEX_10 = 10;
    public static final int BUTTON_INDEX_11 = 11;
    public static final int BUTTON_INDEX_12 = 12;
    public static final int BUTTON_INDEX_13 = 13;
    public static final int BUTTON_INDEX_14 = 14;
}
