/*
 * Shows the remote desktop in a GLES2 surface that draws only on request. Drawing and zoom go
 * through the VideoRenderGL2 instance, and zoom changes are queued onto the GL thread and followed
 * by a redraw request. resume() starts the renderer and a new VideoRenderPoller thread, and
 * pause() stops both, so the two calls are meant to alternate. Surface size changes are passed on
 * to the callback.
 */
package com.galsario.remote.player;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.galsario.remote.SessionContext;
import com.galsario.remote.player.support.VideoRenderGL2;
import com.galsario.remote.utils.StLogger;

/**
 * GLES2 view whose drawing is done natively by VideoRenderGL2; a poller thread asks for redraws
 * while the view is resumed.
 */
public class DesktopGLView extends GLSurfaceView implements IDesktopRenderer {
    final StLogger logger = StLogger.instance("ST-View", 3);
    final VideoRenderGL2 renderer;
    private VideoRenderPoller poller;
    private IDesktopRenderer.Callback callback;
    private ViewGroup targetView;

    final Runnable drawTask = new Runnable() {
        @Override
        public void run() {
            renderer.draw(2);
        }
    };

    public DesktopGLView(Context context, SessionContext session) {
        super(context);
        renderer = new VideoRenderGL2(session);
        setEGLContextFactory(new Gles2ContextFactory());
        setRenderer(new DesktopGLRenderer(this));
        // With this mode a frame is drawn only after requestRender, which is why setZoom and the
        // poller ask for redraws.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public boolean pause() {
        onPause();
        renderer.stop();
        // The poller is null if pause comes before any resume. Dropping the reference lets the
        // next resume create a fresh thread.
        if (poller != null) poller.interrupt();
        poller = null;
        return true;
    }

    @Override
    public boolean resume() {
        onResume();
        renderer.start();
        // A new thread is made on each resume because a Thread can be started only once.
        poller = new VideoRenderPoller(this);
        poller.start();
        return true;
    }

    @Override
    public void setZoom(final float x, final float y, final float scale) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Runs on the GL thread, so the zoom changes between frames. Note that the
                // argument order here is scale, x, y, unlike setZoom's x, y, scale.
                renderer.zoom(scale, x, y);
            }
        });
        requestRender();
    }

    @Override
    public void setCallback(IDesktopRenderer.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setTargetView(ViewGroup view, ViewGroup.LayoutParams params) {
        // Leaves the old parent first, since a view can have only one parent. Index 0 places it
        // beneath the other children.
        if (targetView != null) targetView.removeView(this);
        targetView = view;
        if (targetView != null) targetView.addView(this, 0, params);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        super.surfaceChanged(holder, format, w, h);
        // No null check is made, so setCallback must have run before the surface reports a size.
        callback.onViewSizeChanged(w, h);
    }
}
