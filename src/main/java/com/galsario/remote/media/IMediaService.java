/*
 * Declares the cross-process media service: creating, looking up and releasing video engines by an
 * int slot called state, reading an info Bundle, and a kill call.
 */
package com.galsario.remote.media;

import android.os.Bundle;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.galsario.remote.media.video.IVideoEngine;
import com.galsario.remote.media.video.IVideoEngineCallback;

public interface IMediaService extends IInterface {

    IVideoEngine createEngine(int width, int height, ParcelFileDescriptor fd, IVideoEngineCallback callback) throws RemoteException;

    IVideoEngine getEngine(int state) throws RemoteException;

    void releaseEngine(int state) throws RemoteException;

    void kill() throws RemoteException;

    Bundle getInfo() throws RemoteException;
}
