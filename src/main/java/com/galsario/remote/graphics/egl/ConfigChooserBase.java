/*
 * Asks EGL for every config that meets the requested channel sizes and wraps each one in
 * ConfigAttributes. It sorts them with the optional comparator and returns the first.
 * setComparator must be called before chooseConfig for the ranking to apply.
 */
package com.galsario.remote.graphics.egl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses the best EGL config with at least the given channel sizes, ranked by the comparator.
 */
public class ConfigChooserBase {
    private final int[] spec;
    private Comparator<ConfigAttributes> comparator;

    public ConfigChooserBase(int red, int green, int blue, int alpha) {
        // The list ends with EGL_NONE. eglChooseConfig treats these sizes as minimums, so a
        // request for 8 bits can also match larger channels.
        spec = new int[] {
                EGL10.EGL_RED_SIZE, red,
                EGL10.EGL_GREEN_SIZE, green,
                EGL10.EGL_BLUE_SIZE, blue,
                EGL10.EGL_ALPHA_SIZE, alpha,
                EGL10.EGL_NONE
        };
    }

    public void setComparator(Comparator<ConfigAttributes> comparator) {
        this.comparator = comparator;
    }

    /**
     * Returns null when no config matches.
     */
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] count = new int[1];
        // A first call with a null array only counts the matches, so the second call can size the
        // array exactly.
        egl.eglChooseConfig(display, spec, null, 0, count);
        EGLConfig[] configs = new EGLConfig[count[0]];
        egl.eglChooseConfig(display, spec, configs, configs.length, count);
        List<ConfigAttributes> list = new ArrayList<ConfigAttributes>();
        // Loops up to the count from the second call, which reports how many configs were actually
        // written.
        for (int i = 0; i < count[0]; i++) list.add(new ConfigAttributes(egl, display, configs[i]));
        if (list.isEmpty()) return null;
        // Collections.sort is stable, so configs the comparator ties keep EGL's own order. With no
        // comparator, EGL's first match is returned.
        if (comparator != null) Collections.sort(list, comparator);
        return list.get(0).config;
    }
}
