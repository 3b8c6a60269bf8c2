/*
 * Relays each change of a ZoomState to the renderer as left and top offsets plus a zoom factor.
 */
package com.galsario.remote.player;

import com.galsario.remote.zoom.ZoomState;

import java.util.Observable;
import java.util.Observer;

public class ZoomObserver implements Observer {
    private final IDesktopRenderer renderer;

    public ZoomObserver(IDesktopRenderer renderer) {
        super();
        this.renderer = renderer;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The cast throws ClassCastException if this observer is registered on any other
        // Observable; data is ignored.
        ZoomState state = (ZoomState) observable;
        float scale = state.getZoom();
        int offsetX = state.getOffsetLeft();
        int offsetY = state.getOffsetTop();
        renderer.setZoom(offsetX, offsetY, scale);
    }
}
