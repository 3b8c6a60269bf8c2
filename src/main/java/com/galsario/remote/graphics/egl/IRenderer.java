package com.galsario.remote.graphics.egl;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.opengles.GL;

/**
 * Drawing callbacks run on the GL thread of a RenderLoop or GLSurfaceViewBridge.
 */
public interface IRenderer {
    /**
     * Runs on the GL thread once the context exists. GL objects made here can be deleted in
     * onContextDetaching.
     */
    void onContextCreated(EGL egl, GL gl);

    void onSurfaceChanged(int width, int height);

    /**
     * @return true when a frame was drawn and should be swapped
     */
    boolean drawFrame();

    /**
     * The context is still current here, so GL objects can be deleted.
     */
    void onContextDetaching();

    void release();
}
