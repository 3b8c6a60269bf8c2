package com.galsario.remote.player;

import com.galsario.remote.SessionContext;
import com.galsario.remote.zoom.ZoomState;

import java.util.Observable;
import java.util.Observer;

/**
 * Copies every zoom change into the session context: when the observed ZoomState notifies, its
 * zoom factor and left and top offsets are passed on as (left, top, zoom).
 */
class ZoomStateObserver implements Observer {
    private final SessionContext sessionContext;

    public ZoomStateObserver(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The cast requires the observable to be a ZoomState, and the notification argument is
        // ignored.
        ZoomState zoomState = (ZoomState) observable;
        float zoom = zoomState.getZoom();
        int left = zoomState.getOffsetLeft();
        int top = zoomState.getOffsetTop();
        sessionContext.setZoom(left, top, zoom);
    }
}
