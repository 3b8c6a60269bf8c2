/*
 * Binder callback through which the engine reports the decoded video size and the mark of each
 * frame.
 */
package com.galsario.remote.media.video;

import android.os.IInterface;
import android.os.RemoteException;

public interface IVideoEngineCallback extends IInterface {
    void onSizeChanged(int width, int height) throws RemoteException;
    void onFrame(long mark) throws RemoteException;
}
