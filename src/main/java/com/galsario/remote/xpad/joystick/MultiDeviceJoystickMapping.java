/*
 * Routes events to a separate mapping for each input device, held in mappingsByDeviceId, by
 * overriding the listener factories to return multi-device listeners. The table is filled by those
 * listeners. This class's own key and axis tables stay empty.
 */
package com.galsario.remote.xpad.joystick;

import android.util.SparseArray;
import android.view.View;

import com.galsario.remote.utils.StLogger;

public class MultiDeviceJoystickMapping extends JoystickMapping{
    private static final StLogger LOG = StLogger.instance("ST-View", 3);
    final SparseArray<JoystickMapping> mappingsByDeviceId = new SparseArray<JoystickMapping>();

    @Override
    public View.OnGenericMotionListener genericMotionListener() {
        return wrapGenericMotionListener(null);
    }

    @Override
    public View.OnGenericMotionListener wrapGenericMotionListener(final View.OnGenericMotionListener listener) {
        return new MultiDeviceMotionListener(this, listener);
    }

    @Override
    public View.OnKeyListener keyListener() {
        // A new listener per call rather than a cached one; per-device button state lives in each
        // device mapping's own key listener.
        return wrapKeyListener(null);
    }

    @Override
    public View.OnKeyListener wrapKeyListener(final View.OnKeyListener listener) {
        return new MultiDeviceKeyListener(this, listener);
    }
}
