/*
 * Server-side media service holding a fixed array of engine slots, one slot here, indexed by a
 * state number. createEngine fills the first empty slot with a TextureVideoEngine tied to the
 * client's callback, and a binder death recipient clears that slot if the client process dies.
 * Create, release and death cleanup synchronize on the engines array; getEngine reads it without
 * the lock.
 */
package com.galsario.remote.media;

import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.galsario.remote.media.video.IVideoEngine;
import com.galsario.remote.media.video.IVideoEngineCallback;
import com.galsario.remote.media.video.TextureVideoEngine;
import com.galsario.remote.media.video.VideoEngineBase;
import com.galsario.remote.media.video.VideoSourceSocketPair;

public final class MediaServiceImpl
        extends MediaServiceStub {

    public final Bundle info;
    final VideoEngineBase engines[] = new VideoEngineBase[1];

    public MediaServiceImpl(Bundle info) {
        this.info = info;
    }

    /**
     * Out-of-range indices such as -1 or 1 give null instead of throwing.
     */
    private VideoEngineBase engineAt(int state) {
        return (engines.length > state) && 0 <= state ?
                engines[state] : null;
    }

    @Override
    public IVideoEngine createEngine(int width, int height, ParcelFileDescriptor itemFd, IVideoEngineCallback callback) {
        synchronized (engines) {
            VideoEngineBase engine = null;

            // Returns null when every slot is taken or when attachEngine cannot link to the
            // callback, since the slot is then set back to null.
            for (int i = 0; i < engines.length; i++) {
                if (engines[i] != null) {
                    continue;
                }
                engines[i] = attachEngine(width, height, itemFd, callback, i);
                engine = engines[i];
                break;
            }
            return engine;
        }
    }

    private VideoEngineBase attachEngine(final int width, final int height, final ParcelFileDescriptor item, final IVideoEngineCallback callback, final int state) {
        final VideoEngineBase engine = new TextureVideoEngine(callback, new VideoSourceSocketPair(item));
        engine.setState(state);

        // create the death recipient object
        final IBinder.DeathRecipient recipient = new IBinder.DeathRecipient() {
            @Override
            public void binderDied() {
                engine.unlinkCallback();
                synchronized (engines) {
                    // Clears the slot only if it still holds this engine, so a late death after
                    // release and re-creation leaves the newer engine in place.
                    if (engines[state] == engine) {
                        engines[state] = null;
                    }
                }
            }
        };

        engine.setDeathRecipient(recipient);
        // ask binder to notify when the callback's process dies
        try {
            // If the callback's process is already dead, linkToDeath throws and the engine is
            // dropped with a null result.
            callback.asBinder().linkToDeath(recipient, 0);
        } catch (RemoteException e) {
            engine.unlinkCallback();
            return null;
        }

        return engine;
    }

    @Override
    public IVideoEngine getEngine(int state) {
        return engineAt(state);
    }

    @Override
    public void releaseEngine(int state) {
        synchronized (engines) {
            VideoEngineBase engine = engineAt(state);
            if (engine != null) {
                engines[state] = null;
                engine.unlinkCallback();
            }
        }
    }

    @Override
    public Bundle getInfo() {
        return info;
    }

    @Override
    public void kill() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
