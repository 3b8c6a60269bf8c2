/*
 * Contract for an on-screen gamepad element: it exposes its view, binds to a profile entry, lays
 * itself out, starts and stops.
 */
package com.galsario.remote.xpad;

import android.view.View;
import android.widget.RelativeLayout;

import com.galsario.remote.xpad.profile.dao.DeviceInfo;

public interface IGamepadDevice {
    View getView();
    void layout(RelativeLayout.LayoutParams params);
    void attach(IGamepadContext context, DeviceInfo info);
    void start(IGamepadContext context);
    void stop(IGamepadContext context);
}
