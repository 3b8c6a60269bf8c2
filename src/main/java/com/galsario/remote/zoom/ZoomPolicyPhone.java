package com.galsario.remote.zoom;

import com.galsario.remote.utils.StLogger;

public class ZoomPolicyPhone implements ZoomState.ZoomPolicy {
    private static final StLogger logger = StLogger.instance("ST-Video", 3);

    @Override
    public void apply(ZoomState state, int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight) {
        final float zx = (float) surfaceWidth / videoWidth;
        final float zy = (float) surfaceHeight / videoHeight;
        try {
            final float zMin = Math.min(zx, zy);
            // Fills the surface on the larger ratio so one axis overflows and can be panned;
            // minimum still allows zooming out to full fit, or to the zoom applied when that is lower.
            float zoom = Math.max(zx, zy);
            int left = 0;
            // Aligns the image bottom with the surface bottom.
            int top = surfaceHeight - (int) (videoHeight * zoom);
            if (!state.isEnabled()) {
                // zooming disabled: native size, centered
                zoom = 1;
                left = (int) (surfaceWidth - videoWidth * zoom) / 2;
                top = (int) (surfaceHeight - videoHeight * zoom) / 2;
            }

            // This check runs last, so on a landscape surface it overrides the disabled-zoom
            // branch as well.
            if (surfaceWidth > surfaceHeight) {
                // landscape surface: fit the video, centered
                zoom = Math.min(zx, zy);
                left = (int) (surfaceWidth - videoWidth * zoom) / 2;
                top = (int) (surfaceHeight - videoHeight * zoom) / 2;
            }

            if (logger.vable()) {
                logger.v("ZoomPolicyPhone::apply zoomX:" + zx +
                        " zoomY:" + zy +
                        " zoom:" + zoom +
                        " zoomMin:" + zMin +
                        " offsetLeft:" + left +
                        " offsetTop:" + top);
            }

            state.setMinZoom(Math.min(zMin, zoom));
            state.setZoom(zoom, true);
            state.setOffset(left, top, true);
        } catch (Exception e) {
            if (logger.eable()) {
                logger.e("ZoomPolicyPhone::apply " + e.toString());
            }
        }
    }
}
