package com.galsario.remote.player;

import android.view.ViewGroup;

/**
 * A view that draws the remote desktop; DesktopActivity places it in its layout and drives zoom
 * and the pause/resume cycle.
 */
public interface IDesktopRenderer {
    interface Callback {
        /**
         * Receives the drawing surface's new width and height in pixels each time the surface
         * changes.
         */
        void onViewSizeChanged(int w, int h);
    }

    boolean pause();

    boolean resume();

    void setZoom(float x, float y, float scale);

    void setCallback(Callback callback);

    void setTargetView(ViewGroup view, ViewGroup.LayoutParams params);
}
