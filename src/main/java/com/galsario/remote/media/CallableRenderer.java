/*
 * Runs a Callable on each drawFrame call and hands its Bundle to any thread blocked in
 * awaitBundle, with this object's monitor guarding the shared bundle field and the wait/notify
 * handoff.
 */
package com.galsario.remote.media;

import android.os.Bundle;

import com.galsario.remote.graphics.egl.IRenderer;

import java.util.concurrent.Callable;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.opengles.GL;

public final class CallableRenderer
        implements IRenderer {

    private final Callable<Bundle> callable;

    private Bundle bundle;

    public CallableRenderer(Callable<Bundle> callable) {
        this.callable = callable;
    }

    /**
     * Blocks until drawFrame has stored a non-null Bundle; interrupts are swallowed and the wait
     * simply resumes.
     */
    public synchronized Bundle awaitBundle() {
        while (this.bundle == null) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
        return bundle;
    }

    @Override
    public void onContextCreated(EGL egl, GL gl) {
    }

    @Override
    public synchronized boolean drawFrame() {
        try {
            this.bundle = this.callable.call();
        } catch (Exception e) {
            // Any exception from the callable becomes an empty Bundle, so waiters still wake.
            this.bundle = new Bundle();
        }
        // Wakes all waiters; if the callable returned null they loop and wait again.
        notifyAll();
        return true;
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    public boolean isContinuous() {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public void onContextDetaching() {

    }
}
