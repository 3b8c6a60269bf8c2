/*
 * Places an extra full-screen, media-type window on top of an activity, using the activity's
 * window token. That window's view reports every size change to the given Handler.
 * SOFT_INPUT_ADJUST_RESIZE lets the soft keyboard shrink the window, so keyboard changes arrive as
 * size changes. attach must run before detach, because detach uses the window manager and view
 * that attach stores.
 */
package com.galsario.remote.player;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.WindowManager;

import com.galsario.remote.utils.StLogger;

public class WindowSizeObserver {

    static final StLogger LOG = StLogger.instance("ST-View", 3);
    private WindowManager windowManager;
    private WindowSizeObserverView observerView;
    private final WindowManager.LayoutParams layoutParams;
    final Handler handler;

    public WindowSizeObserver(Handler handler) {
        super();
        this.handler = handler;
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_MEDIA,
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.OPAQUE);
    }

    void attach(Activity activity) {
        if (LOG.vable())
            LOG.v("WindowSizeObserver::onAttachedToWindow");
        windowManager = activity.getWindowManager();
        // getWindowToken is null until the decor view is attached, so attach needs a live activity
        // window.
        layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        observerView = new WindowSizeObserverView(this, activity);
        windowManager.addView(observerView, layoutParams);
    }


    public void detach() {
        if (LOG.vable())
            LOG.v("WindowSizeObserver::onDetachedFromWindow");
        // Removes the view added by attach; this throws if attach was never called.
        windowManager.removeView(observerView);
    }
}
