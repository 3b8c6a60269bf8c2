/*
 * Creates and destroys EGL surfaces and contexts through EGL10 for the render code. One config
 * chooser serves both, so surfaces and contexts are matched against the same GLES version. setEgl
 * must come before any create or destroy call. setContextVersion keeps the context's client
 * version and the config ranking in step.
 */
package com.galsario.remote.media.video;

import android.opengl.EGL14;

import com.galsario.remote.graphics.egl.IRenderFactory;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EglSurfaceFactory implements IRenderFactory {

    /**
     * The same chooser is used in createSurface and createContext, so both pick their config by
     * one ranking.
     */
    private final EglConfigChooser configChooser = new EglConfigChooser();
    private int contextVersion = 1;
    private int width, height;
    /**
     * Holds the EGL instance given to setEgl; every create and destroy call uses it.
     */
    private EGL10 egl10;

    @Override
    public void setEgl(EGL egl) {
        egl10 = (EGL10)egl;
    }

    /**
     * Used only for pbuffer surfaces, that is, when createSurface gets a null window; both sizes
     * stay 0 until set.
     */
    public void setPbufferSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setContextVersion(int version) {
        this.contextVersion = version;
        // Configs are then ranked for the same GLES version as the contexts.
        configChooser.setVersion(version);
    }

    @Override
    public EGLSurface createSurface(
            EGLDisplay display, Object window, EGLContext shareContext) {
        // A config is chosen again on every call, by whichever comparator setContextVersion last
        // installed.
        EGLConfig config = configChooser.chooseConfig(egl10, display);
        // A null window means an offscreen pbuffer of the stored width and height; for example,
        // 1280 and 720 give a list of width 1280, height 720, then EGL_NONE.
        if (window == null) {
            int[] attribute_list = {
                    EGL10.EGL_WIDTH, width,
                    EGL10.EGL_HEIGHT, height,
                    EGL10.EGL_NONE
            };
            return egl10.eglCreatePbufferSurface(display, config, attribute_list);
        } else {
            return egl10.eglCreateWindowSurface(display, config, window, null);
        }
    }

    @Override
    public void destroySurface(EGLDisplay eglDisplay, EGLSurface eglSurface) {
        egl10.eglDestroySurface(eglDisplay, eglSurface);
    }

    @Override
    public EGLContext createContext(
            EGLDisplay display, EGLSurface writeSurface) {
        EGLConfig config = configChooser.chooseConfig(egl10, display);
        // EGL_CONTEXT_CLIENT_VERSION asks for the GLES version set by setContextVersion, 1 unless
        // changed.
        int[] attribute_list = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, contextVersion,
                EGL10.EGL_NONE
        };
        return egl10.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribute_list);
    }

    @Override
    public void destroyContext(EGLDisplay eglDisplay, EGLContext eglContext) {
        egl10.eglDestroyContext(eglDisplay, eglContext);
    }

}
