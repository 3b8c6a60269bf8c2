/*
 * Common base for engines served over Binder. It keeps the client callback, a state value read
 * through getState, and the death recipient that unlinkCallback removes from the callback's
 * binder.
 */
package com.galsario.remote.media.video;

import android.os.IBinder;

public abstract class VideoEngineBase extends VideoEngineStub {
    protected final IVideoEngineCallback callback;
    private IBinder.DeathRecipient deathRecipient;
    private int state;

    public VideoEngineBase(IVideoEngineCallback callback) {
        this.callback = callback;
    }

    public final void setState(int value) {
        state = value;
    }

    @Override
    public final int getState() {
        return state;
    }

    public void setDeathRecipient(IBinder.DeathRecipient value) {
        deathRecipient = value;
    }

    /**
     * Unlinks whatever recipient was last passed to setDeathRecipient; subclasses extend this to
     * shut down.
     */
    public void unlinkCallback() {
        callback.asBinder().unlinkToDeath(deathRecipient, 0);
    }

}
