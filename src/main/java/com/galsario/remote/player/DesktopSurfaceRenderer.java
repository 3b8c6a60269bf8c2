/*
 * Renders the remote desktop into a plain SurfaceView by running a VideoRenderThread that paints
 * from a VideoRenderCanvas. The SurfaceView's holder callbacks drive the lifecycle: surfaceCreated
 * starts the canvas and a new thread sized to the session's display, surfaceChanged reports the
 * view size through the callback, and surfaceDestroyed shuts the thread down. Zoom goes straight
 * to the current thread, while pause and resume do nothing but report success.
 */
package com.galsario.remote.player;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.galsario.remote.SessionContext;
import com.galsario.remote.player.support.VideoRenderCanvas;
import com.galsario.remote.utils.StLogger;

public class DesktopSurfaceRenderer implements SurfaceHolder.Callback, IDesktopRenderer {

    private static final String TAG = "ST-View";
    private static final StLogger logger = StLogger.instance(TAG, 3);
    private final SessionContext sessionContext;
    private VideoRenderThread renderThread;
    private final VideoRenderCanvas videoRender;
    private final SurfaceView surfaceView;

    private ViewGroup targetView;
    private IDesktopRenderer.Callback callback;

    /**
     * The SurfaceView is created and this object is registered on its holder before any parent
     * receives it, so no surface event is missed once it is attached.
     */
    public DesktopSurfaceRenderer(Context context, SessionContext session) {
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);

        sessionContext = session;
        videoRender = new VideoRenderCanvas(session);
    }

    @Override
    public boolean pause() {
        return true;
    }

    @Override
    public boolean resume() {
        return true;
    }

    @Override
    public void setZoom(float zx, float zy, float zs) {
        // Reads renderThread once into a local because surfaceDestroyed may null the field. A zoom
        // set while no surface exists is dropped, not stored.
        VideoRenderThread thread = renderThread;
        if (thread != null) {
            thread.setTransform(zx, zy, zs);
        }
    }

    @Override
    public void setCallback(IDesktopRenderer.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setTargetView(ViewGroup view, ViewGroup.LayoutParams params) {
        // Removes the view from its previous parent first, since a view can only have one parent.
        // Passing null just removes it, and a new parent gets it at index 0, behind its other
        // children.
        if (targetView != null) {
            targetView.removeView(surfaceView);
        }

        targetView = view;
        if (targetView != null) targetView.addView(surfaceView, 0, params);
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (logger.dable()) {
            logger.d("DesktopView::surfaceCreated+");
        }
        videoRender.start();
        // The thread is sized from the session's display, not from the surface; the surface size
        // is reported separately in surfaceChanged.
        renderThread = new VideoRenderThread(surfaceView.getHolder(),
                sessionContext.getDisplayWidth(),
                sessionContext.getDisplayHeight(),
                videoRender);
        renderThread.start();
        if (logger.dable()) {
            logger.d("DesktopView::surfaceCreated-");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (logger.dable()) {
            logger.d("DesktopView::surfaceChanged+" +
                    " format:" + format +
                    " width:" + width +
                    " height:" + height);
        }

        // callback is used without a null check, so setCallback must happen before the surface is
        // first laid out.
        callback.onViewSizeChanged(width, height);

        if (logger.dable()) {
            logger.d("DesktopView::surfaceChanged-");
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (logger.dable()) {
            logger.d("DesktopView::surfaceDestroyed+");
        }

        // Shutting the thread down and dropping the reference lets the next surfaceCreated start a
        // fresh one.
        renderThread.shutdown();
        renderThread = null;

        if (logger.dable()) {
            logger.d("DesktopView::surfaceDestroyed-");
        }
    }
}
