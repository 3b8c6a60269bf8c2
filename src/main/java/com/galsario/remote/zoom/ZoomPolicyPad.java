/*
 * Fits the whole video inside the surface at the smaller of the two axis ratios, centers it, and
 * makes that ratio the minimum zoom.
 */
package com.galsario.remote.zoom;

import com.galsario.remote.utils.StLogger;

public class ZoomPolicyPad implements ZoomState.ZoomPolicy {
    private static final StLogger logger = StLogger.instance("ST-Video", 3);

    @Override
    public void apply(ZoomState state, int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight) {
        final float zx = (float) surfaceWidth / videoWidth;
        final float zy = (float) surfaceHeight / videoHeight;
        try {
            final float zMin = Math.min(zx, zy);
            final float z = Math.min(zx, zy);
            // The int cast applies before the halving. Example: surface 1000x800 and video 500x500
            // give z = 1.6, left = 200 / 2 = 100 and top = 0.
            final int left = (int) (surfaceWidth - videoWidth * z) / 2;
            final int top = (int) (surfaceHeight - videoHeight * z) / 2;

            if (logger.vable()) {
                logger.v("ZoomPolicyPad::apply zoomX:" + zx +
                        " zoomY:" + zy +
                        " zoom:" + z +
                        " zoomMin:" + zMin +
                        " offsetLeft:" + left +
                        " offsetTop:" + top);
            }

            // The minimum is set before the zoom because setZoom clamps to minZoom, so a fit below
            // the old minimum would otherwise be raised.
            state.setMinZoom(zMin);
            state.setZoom(z, true);
            state.setOffset(left, top, true);
        } catch (Exception e) {
            if (logger.eable()) {
                logger.e("ZoomPolicyPad::apply " + e.toString());
            }
        }
    }
}
