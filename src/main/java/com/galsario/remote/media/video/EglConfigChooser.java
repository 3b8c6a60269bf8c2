/*
 * Picks an EGL config for OpenGL ES 1 or ES 2 by installing one of two fixed comparator chains in
 * the base chooser. The two chains differ only in the renderable-type and conformant bits they
 * test. Both then list depth 0, stencil 0, alpha 0, and 8 for each of red, green and blue.
 */
package com.galsario.remote.media.video;

import android.opengl.EGL14;

import com.galsario.remote.graphics.egl.BitAttributeComparator;
import com.galsario.remote.graphics.egl.ChainedComparator;
import com.galsario.remote.graphics.egl.ConfigAttributes;
import com.galsario.remote.graphics.egl.ConfigChooserBase;
import com.galsario.remote.graphics.egl.ValueAttributeComparator;

import java.util.Comparator;

import javax.microedition.khronos.egl.EGL10;

public class EglConfigChooser extends ConfigChooserBase {

    /**
     * Built once and shared by every instance; it tests the ES 1 bit where chooserV2 tests the ES
     * 2 bit.
     */
    private static final Comparator<ConfigAttributes>
        chooserV1 = new ChainedComparator(
            new BitAttributeComparator(EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES_BIT),
            new BitAttributeComparator(EGL14.EGL_CONFORMANT, EGL14.EGL_OPENGL_ES_BIT),
            new ValueAttributeComparator(EGL10.EGL_DEPTH_SIZE, 0),
            new ValueAttributeComparator(EGL10.EGL_STENCIL_SIZE, 0),
            new ValueAttributeComparator(EGL10.EGL_ALPHA_SIZE, 0),
            new ValueAttributeComparator(EGL10.EGL_RED_SIZE, 8),
            new ValueAttributeComparator(EGL10.EGL_GREEN_SIZE, 8),
            new ValueAttributeComparator(EGL10.EGL_BLUE_SIZE, 8)
        );
    private static final Comparator<ConfigAttributes>
        chooserV2 = new ChainedComparator(
            new BitAttributeComparator(EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT),
            new BitAttributeComparator(EGL14.EGL_CONFORMANT, EGL14.EGL_OPENGL_ES2_BIT),
            new ValueAttributeComparator(EGL10.EGL_DEPTH_SIZE, 0),
            new ValueAttributeComparator(EGL10.EGL_STENCIL_SIZE, 0),
            new ValueAttributeComparator(EGL10.EGL_ALPHA_SIZE, 0),
            new ValueAttributeComparator(EGL10.EGL_RED_SIZE, 8),
            new ValueAttributeComparator(EGL10.EGL_GREEN_SIZE, 8),
            new ValueAttributeComparator(EGL10.EGL_BLUE_SIZE, 8)
        );

    public EglConfigChooser() {
        super(8, 8, 8, 0);
        // Defaults to version 1, so a comparator is installed before any config is chosen.
        setVersion(1);
    }

    /**
     * Only 1 and 2 are accepted. Any other value throws and leaves the comparator that is already
     * installed unchanged.
     */
    public void setVersion(int version) {
        switch (version) {
        case 1:
            setComparator(chooserV1);
            break;
        case 2:
            setComparator(chooserV2);
            break;
        default:
            throw new IllegalArgumentException(
                    "invalid version: " + version);
        }
    }

}
