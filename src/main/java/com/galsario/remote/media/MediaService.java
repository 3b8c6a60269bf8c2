/*
 * Android service that calls JNILib.init, starts MediaInitTask on creation, and from onBind
 * returns the MediaServiceImpl binder once that task has set impl.
 */
package com.galsario.remote.media;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galsario.remote.JNILib;

import proguard.annotation.KeepName;

@KeepName
public class MediaService extends Service {
    public static final String MAX_TEXTURE_SIZE_KEY = "INFO_GLES2_MAX_TEXTURE_SIZE";

    /**
     * Written by MediaInitTask under this object's lock; null until initialization finishes.
     */
    MediaServiceImpl impl;

    @Override
    public void onCreate() {
        super.onCreate();
        JNILib.init();
        new MediaInitTask(this).execute();
    }

    @Override
    synchronized public IBinder onBind(Intent intent) {
        // block until the init task has published the binder
        while (impl == null) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
        return impl;
    }
}
