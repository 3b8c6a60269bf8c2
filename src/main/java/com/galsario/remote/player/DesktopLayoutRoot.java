package com.galsario.remote.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.RelativeLayout;

import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.hotkey.Softkeyboard;
import com.galsario.remote.session.gesture.GestureOverlay;
import com.galsario.remote.zoom.ZoomControl;

/**
 * Root view of the session: holds the desktop renderer, the gesture overlay that turns touches
 * into remote input, and the soft keyboard's input connection.
 */
public class DesktopLayoutRoot extends RelativeLayout {
    private final GestureOverlay gestureOverlay = new GestureOverlay();
    private Softkeyboard softkeyboard;

    public DesktopLayoutRoot(Context context) {
        super(context);
    }

    /**
     * Must come before init, which hands the zoom control to the gesture listeners.
     */
    public void setZoomControl(ZoomControl zoomControl) {
        gestureOverlay.setZoomControl(zoomControl);
    }

    public void init(ServerInfoBean serverInfo, Handler handler) {
        gestureOverlay.attachToLayout(this, handler, serverInfo);
    }

    /**
     * Win8 mode sends raw touches to the remote instead of interpreting gestures.
     */
    public void setWin8Mode(boolean enabled) {
        gestureOverlay.setTrackpadMode(enabled);
    }

    public GestureOverlay getGestureHandler() {
        return gestureOverlay;
    }

    public void setSoftkeyboard(Softkeyboard softkeyboard) {
        this.softkeyboard = softkeyboard;
    }

    public void onSaveState(Bundle outState) {
        // Saved under "mWin8Mode", and onRestoreState reads the same key, so the two must match.
        outState.putBoolean("mWin8Mode", gestureOverlay.isTrackpadMode());
    }

    public void onRestoreState(Bundle savedState) {
        // A missing key reads as false, so Win8 mode stays off.
        setWin8Mode(savedState.getBoolean("mWin8Mode"));
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // The view reports itself as a text editor only when a soft keyboard is set, so the IME
        // attaches only then.
        return softkeyboard != null;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // With no soft keyboard, no input connection is offered.
        return softkeyboard != null ? softkeyboard.createInputConnection(this, outAttrs) : null;
    }
}
