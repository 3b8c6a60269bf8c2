/*
 * Reads GL_MAX_TEXTURE_SIZE from the current GLES 2.0 context and returns it in a Bundle under
 * MediaService.MAX_TEXTURE_SIZE_KEY.
 */
package com.galsario.remote.media;

import android.opengl.GLES20;
import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Callable to obtain opengl information.
 */
public class GlInfoCallable implements Callable<Bundle> {

    @Override
    public Bundle call() {
        return buildGlInfo();
    }

    public Bundle buildGlInfo() {

        final int[] maxTexSize = new int[1];
        // Needs a GL context current on the calling thread.
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTexSize, 0);

        // prepare the result data
        Bundle data = new Bundle();
        data.putInt(MediaService.MAX_TEXTURE_SIZE_KEY, maxTexSize[0]);
        return data;
    }
}
