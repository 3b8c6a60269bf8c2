/*
 * Hands the SurfaceHolder's surface to native code when it is created and detaches it when it is
 * destroyed; all drawing happens natively.
 */
package com.galsario.remote.player.support;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.galsario.remote.SessionContext;

public class VideoRenderNative extends VideoRender implements SurfaceHolder.Callback {
    public VideoRenderNative(SessionContext context) {
        super(context);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // There is no handling for a change of format or size; this callback always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        attachSurface(holder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        detachSurface();
    }

    private native void attachSurface(Surface surface);

    private native void detachSurface();
}
