/*
 * Drives a GLSurfaceView renderer that draws through the view's renderer object and then arranges
 * another redraw one second later. Each surface change or drawn frame calls scheduleRender, which
 * posts this Runnable to the view only when none is already pending. run then requests a render
 * and clears the pending flag, so frames keep repeating about once a second.
 */
package com.galsario.remote.player;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class DesktopGLRenderer implements GLSurfaceView.Renderer, Runnable {
    final DesktopGLView view;
    boolean renderPending;

    DesktopGLRenderer(DesktopGLView view) {
        this.view = view;
    }

    /**
     * renderPending is guarded by this object's lock, so calls from the GL thread and the UI
     * thread can never queue two delayed posts at once.
     */
    private synchronized void scheduleRender() {
        if (!renderPending) {
            renderPending = true;
            view.postDelayed(this, 1000);
        }
    }

    @Override
    public synchronized void run() {
        // run is only posted after renderPending has been set, so finding it clear breaks that
        // pairing and fails loudly.
        if (!renderPending) {
            throw new IllegalStateException();
        }
        view.requestRender();
        renderPending = false;
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        if (view.logger.vable())
            view.logger.v("DesktopGLView::GLRenderer::onSurfaceCreated+");

        view.renderer.draw(1);

        if (view.logger.vable())
            view.logger.v("DesktopGLView::GLRenderer::onSurfaceCreated-");
    }


    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        if (view.logger.vable())
            view.logger.v("DesktopGLView::GLRenderer::onSurfaceChanged+" +
                    " width:" + width +
                    " height:" + height);

        view.renderer.setSurfaceSize(width, height);

        scheduleRender();

        if (view.logger.vable())
            view.logger.v("DesktopGLView::GLRenderer::onSurfaceChanged-");
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        view.renderer.draw(4);
        scheduleRender();
    }
}
