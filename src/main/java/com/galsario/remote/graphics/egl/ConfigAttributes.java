package com.galsario.remote.graphics.egl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * One EGL config with lookup of its attributes, for the config comparators.
 */
public class ConfigAttributes {
    public final EGLConfig config;
    private final EGL10 egl;
    private final EGLDisplay display;

    public ConfigAttributes(EGL10 egl, EGLDisplay display, EGLConfig config) {
        this.egl = egl;
        this.display = display;
        this.config = config;
    }

    /**
     * Returns 0 when the attribute cannot be read.
     */
    public int get(int attribute) {
        int[] value = new int[1];
        // A failed lookup and a real value of 0 both return 0, so comparators rank an unreadable
        // attribute as zero.
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }
}
