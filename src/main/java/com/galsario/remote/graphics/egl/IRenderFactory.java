package com.galsario.remote.graphics.egl;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Creates the EGL surfaces and contexts a RenderLoop draws with.
 */
public interface IRenderFactory {
    void setEgl(EGL egl);

    /**
     * A null window asks for an offscreen surface.
     */
    EGLSurface createSurface(EGLDisplay display, Object window, EGLContext shareContext);

    /**
     * Each create method has a matching destroy method that takes the same display.
     */
    void destroySurface(EGLDisplay display, EGLSurface surface);

    EGLContext createContext(EGLDisplay display, EGLSurface writeSurface);

    void destroyContext(EGLDisplay display, EGLContext context);
}
