package com.galsario.remote.player.support;

import android.view.SurfaceHolder;

import com.galsario.remote.SessionContext;

/**
 * A native video renderer that follows the lifecycle of the surface it draws on.
 */
public abstract class VideoRender extends VideoRenderJNI implements SurfaceHolder.Callback {
    /**
     * The session is passed on to VideoRenderJNI; subclasses supply the surface callbacks.
     */
    public VideoRender(SessionContext context) {
        super(context);
    }
}
