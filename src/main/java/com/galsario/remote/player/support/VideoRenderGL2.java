/*
 * Native OpenGL ES 2 renderer: it sets the surface size, zooms, draws and polls, all through
 * native methods.
 */
package com.galsario.remote.player.support;

import com.galsario.remote.SessionContext;

public final class VideoRenderGL2 extends VideoRenderJNI {

    public VideoRenderGL2(SessionContext context) {
        super(context);
    }

    public final native void setSurfaceSize(int width, int height);

    public final native void zoom(float scale, float x, float y);

    public native boolean draw(int state);

    public native int poll();
}
