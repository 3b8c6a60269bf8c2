/*
 * Native source of decoded frames for the Canvas renderer. getBitmap fills the bitmap and frame
 * rect and returns 0, RESULT_NO_FRAME or RESULT_SIZE_CHANGED.
 */
package com.galsario.remote.player.support;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.galsario.remote.SessionContext;

public class VideoRenderCanvas extends VideoRenderJNI {

    public static final int RESULT_NO_FRAME = -1;
    public static final int RESULT_SIZE_CHANGED = -2;

    public VideoRenderCanvas(SessionContext context) {
        super(context);
    }

    public native int getBitmap(Bitmap bitmap, Rect srcRect);
}
