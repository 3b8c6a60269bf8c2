/*
 * Loops on a background thread, polling the view's renderer for flags until interrupted or given a
 * negative value. When bit value 1 is set, it requests a render and skips bit value 2. Otherwise,
 * bit value 2 queues the view's drawTask on the GL thread.
 */
package com.galsario.remote.player;

import com.galsario.remote.utils.ThreadHelper;

class VideoRenderPoller extends ThreadHelper {
    final DesktopGLView view;

    VideoRenderPoller(DesktopGLView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.logger.dable())
            view.logger.d("DesktopGLView::VideoRenderGL2Poller::run+");

        while (!isInterrupted()) {
            int flags = view.renderer.poll();
            if (flags < 0) break;

            if ((flags & 1) > 0) {
                view.requestRender();
                continue;
            }

            if ((flags & 2) > 0) {
                view.queueEvent(view.drawTask);
            }
        }

        if (view.logger.dable())
            view.logger.d("DesktopGLView::VideoRenderGL2Poller::run-");
    }
}
