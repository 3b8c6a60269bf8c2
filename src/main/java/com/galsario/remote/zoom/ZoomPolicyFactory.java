package com.galsario.remote.zoom;

/**
 * Picks the zoom policy: tablets, and trackpad (win8) mode, fit the whole desktop; phones fill the
 * screen.
 */
public class ZoomPolicyFactory implements ZoomState.ZoomPolicyFactory {
    private final boolean tablet;
    private boolean trackpadMode = false;

    public ZoomPolicyFactory(ZoomControl zoomControl, boolean tablet) {
        this.tablet = tablet;
    }

    public void setTrackpadMode(boolean trackpadMode) {
        // This affects only policies created after this call. A policy created earlier keeps its
        // type.
        this.trackpadMode = trackpadMode;
    }

    @Override
    public ZoomState.ZoomPolicy create() {
        // Trackpad mode uses the pad policy even on a phone.
        return (tablet || trackpadMode) ? new ZoomPolicyPad() : new ZoomPolicyPhone();
    }
}
