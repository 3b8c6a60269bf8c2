/*
 * Off the main thread, starts a temporary EGL render loop on a 256x256 pbuffer with a GLES 2
 * context and a CallableRenderer that gathers GL info. Once that Bundle arrives the loop is
 * released and a MediaServiceImpl built from it is handed to MediaService.
 */
package com.galsario.remote.media;

import android.os.AsyncTask;
import android.os.Bundle;

import com.galsario.remote.graphics.egl.EglRenderLoop;
import com.galsario.remote.media.video.EglSurfaceFactory;

class MediaInitTask
        extends AsyncTask<Void, Void, Void> {
    final MediaService service;

    MediaInitTask(MediaService service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(Void... params) {
        EglRenderLoop loop = new EglRenderLoop();
        EglSurfaceFactory surfaceFactory = new EglSurfaceFactory();

        surfaceFactory.setPbufferSize(256, 256);
        surfaceFactory.setContextVersion(2);

        CallableRenderer renderer = new CallableRenderer(new GlInfoCallable());

        loop.setRenderFactory(surfaceFactory);
        loop.setRenderer(renderer);
        loop.start((Object) null);

        // wait for callable renderer to get the result
        Bundle bundle = renderer.awaitBundle();

        // release the render loop
        loop.release();

        MediaServiceImpl impl = new MediaServiceImpl(bundle);
        // Setting impl and calling notifyAll under the service's lock wakes onBind, which loops
        // until impl is non-null.
        synchronized (service) {
            service.impl = impl;
            service.notifyAll();
        }
        return null;
    }
}
