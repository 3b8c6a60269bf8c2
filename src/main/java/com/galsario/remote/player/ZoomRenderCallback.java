/*
 * Forwards each change in the renderer's view size to the zoom control, so zoom calculations use
 * the size of the surface actually being drawn.
 */
package com.galsario.remote.player;

import com.galsario.remote.zoom.ZoomControl;

class ZoomRenderCallback implements IDesktopRenderer.Callback {
    final ZoomControl zoomControl;

    public ZoomRenderCallback(ZoomControl zoomControl) {
        this.zoomControl = zoomControl;
    }

    @Override
    public void onViewSizeChanged(int w, int h) {
        zoomControl.setSurfaceSize(w, h);
    }
}
