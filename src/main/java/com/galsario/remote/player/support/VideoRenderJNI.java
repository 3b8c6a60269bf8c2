/*
 * Base for the native renderers. It copies the session's render object handle into pRenderObject,
 * which @Keep protects so the native side can find it.
 */
package com.galsario.remote.player.support;

import com.galsario.remote.SessionContext;

import proguard.annotation.Keep;

public abstract class VideoRenderJNI {
    protected final SessionContext mContext;
    @Keep
    protected int pRenderObject;

    public VideoRenderJNI(SessionContext context) {
        mContext = context;
        pRenderObject = context.getRenderObject();
    }

    public final native void start();

    public final native void stop();
}
