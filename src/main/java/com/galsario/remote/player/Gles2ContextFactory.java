/*
 * Creates EGL contexts for a GLSurfaceView from a one-pair attribute list (the key held in
 * contextClientVersion with value 2, ended by EGL_NONE) and shares no existing context. Destroying
 * a context simply hands it back to EGL.
 */
package com.galsario.remote.player;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class Gles2ContextFactory implements GLSurfaceView.EGLContextFactory {
    private static int contextClientVersion = 0x3098;

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        int[] contextAttrs = {
                contextClientVersion, 2,
                EGL10.EGL_NONE
        };

        return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttrs);
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
