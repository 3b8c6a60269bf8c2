/*
 * Runs a loop that pulls decoded frames from a VideoRenderCanvas into an RGB_565 bitmap and paints
 * them onto a SurfaceHolder, scaled and offset by the current transform. drawFrame is reached both
 * from the loop and from setTransform on the caller's thread. For that reason, the bitmap swap,
 * the transform fields and the draw all share the instance lock. shutdown stops the canvas, ends
 * the loop and joins the thread.
 */
package com.galsario.remote.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.galsario.remote.player.support.VideoRenderCanvas;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ThreadHelper;

public class VideoRenderThread extends ThreadHelper {
    private static final String LOG_TAG = "ST-Video";

    private final StLogger logger = StLogger.instance(LOG_TAG, 3);

    private final Paint paint = new Paint(2);
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();
    /**
     * offsetX, offsetY and scale are written by setTransform and read by drawFrame, both under the
     * instance lock; the defaults draw the video at its own size in the top-left corner.
     */
    private float offsetX = 0;
    private float offsetY = 0;
    private float scale = 1.0f;

    private final VideoRenderCanvas renderCanvas;
    private SurfaceHolder surfaceHolder;
    private int videoWidth;
    private int videoHeight;
    private Bitmap bitmap;
    /**
     * Set by shutdown and checked once per pass of the render loop.
     */
    private boolean stopped = false;

    public VideoRenderThread(SurfaceHolder surfaceHolder, int w, int h, VideoRenderCanvas renderCanvas) {
        super();
        this.renderCanvas = renderCanvas;
        this.surfaceHolder = surfaceHolder;
        videoWidth = w;
        videoHeight = h;
        bitmap = allocBitmap(w, h);

        setThreadName(LOG_TAG);
    }

    // width is rounded up to a multiple of 16
    private Bitmap allocBitmap(int w, int h) {
        // For example, w = 1366 gives (1366 + 15) & 0xfff0 = 1376, while w = 1280 stays 1280.
        return Bitmap.createBitmap((w + 15) & 0xfff0, h, Bitmap.Config.RGB_565);
    }

    @Override
    public void run() {
        if (logger.dable()) {
            logger.d("VideoRender::run+");
        }

        // Reused on every pass; getBitmap fills it with the frame region, or with the new size
        // when it reports RESULT_SIZE_CHANGED.
        Rect newRect = new Rect();

        while (!stopped) {
            int ret = renderCanvas.getBitmap(bitmap, newRect);

            if (ret == VideoRenderCanvas.RESULT_SIZE_CHANGED) {
                // The new bitmap is allocated before taking the lock, so the lock is held only for
                // the swap. Nothing is drawn on this pass; the next getBitmap call fills the new
                // bitmap.
                Bitmap newBitmap = allocBitmap(newRect.width(), newRect.height());
                synchronized (this) {
                    // mutex pair with drawFrame
                    bitmap.recycle();
                    bitmap = newBitmap;
                }
            } else if (ret != 0) {
                // Any other non-zero result, including RESULT_NO_FRAME, ends the loop and with it
                // the thread.
                break;
            } else {
                srcRect.set(newRect);
                // only use new frame
                drawFrame();
            }
        }

        if (logger.dable()) {
            logger.d("VideoRender::run-");
        }
    }

    public void drawFrame() {
        // lockCanvas can return null, for example when the surface is not ready; the frame is then
        // skipped with a warning.
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.BLACK);
            synchronized (this) {
                // dstRect is sized from the width and height given to the constructor. For
                // example, 640x480 with offset (10, 20) and scale 2 gives (10, 20, 1290, 980).
                dstRect.set((int) offsetX, (int) offsetY,
                        (int) (videoWidth * scale + offsetX),
                        (int) (videoHeight * scale + offsetY));
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
            }

            try {
                // A failure to post is logged and dropped, so the render loop keeps going.
                surfaceHolder.unlockCanvasAndPost(canvas);
            } catch (Exception ignored) {
                logger.w("VideoRender::drawBitmap meet Android 4.3's system bug?", ignored);
            }
        } else {
            if (logger.wable()) {
                logger.w("VideoRender::drawBitmap lock canvas failed");
            }
        }
    }

    public void setTransform(final float xo, final float yo, final float s) {
        synchronized (this) {
            offsetX = xo;
            offsetY = yo;
            scale = s;
        }
        // Redraws at once with the last bitmap and srcRect, so a zoom or pan shows without waiting
        // for a new frame.
        drawFrame();
    }

    public void shutdown() {
        // The canvas is stopped and the flag is set before the join; the join waits until run has
        // returned.
        renderCanvas.stop();

        stopped = true;

        // The join is retried after each InterruptedException, so shutdown returns only once the
        // thread has ended, and the interrupt is swallowed.
        while (true) {
            try {
                join();
                break;
            } catch (InterruptedException ignored) {
            }
        }
    }
}
