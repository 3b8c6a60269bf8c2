package com.galsario.remote.graphics.egl;

import android.view.SurfaceHolder;

/**
 * A RenderLoop on its own thread. Every state change happens under this object's lock; the thread
 * renders while the state asks for more and otherwise waits to be woken.
 */
public class EglRenderLoop extends RenderLoop implements Runnable {
    private Thread thread;

    /**
     * Starts the thread with a surface for the window; a null window gives an offscreen surface.
     */
    public synchronized void start(Object window) {
        // These run under the lock, and run() needs that lock, so the new thread sees the state
        // only after all three calls are done.
        state.requestLoop();
        state.detachSurface();
        state.createSurface(window);
        thread = new Thread(this, "EglRenderLoop");
        thread.start();
    }

    /**
     * While the loop is idle no thread exists yet, so the first holder starts one.
     */
    public synchronized void createSurface(SurfaceHolder holder) {
        if (state == idleState) {
            start(holder);
        } else if (state.createSurface(holder)) {
            notifyAll();
        }
    }

    public synchronized void releaseSurface() {
        if (state.detachSurface()) notifyAll();
    }

    @Override
    public synchronized void requestRender() {
        super.requestRender();
        notifyAll();
    }

    /**
     * Stops the thread after it has released the context, and waits for it to end.
     */
    public void release() {
        final Thread t;
        synchronized (this) {
            state.stop();
            notifyAll();
            t = thread;
        }
        // join is retried after an interrupt, so release does not return while the thread is still
        // running. t is null if start never ran.
        while (t != null) {
            try {
                t.join();
                break;
            } catch (InterruptedException e) {
                // try again.
            }
        }
    }

    @Override
    public synchronized void run() {
        // run holds the lock throughout. wait() gives it up so that event methods can change the
        // state and call notifyAll.
        while (state != releasedState) {
            if (!state.renderFrame()) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // woken again by the next event
                }
            }
        }
    }
}
