/*
 * Client-side IMediaService that turns each call into a synchronous binder transaction on the
 * remote IBinder. Each method writes the interface token and arguments to a pooled Parcel in the
 * order MediaServiceStub.onTransact reads them, sends the matching TRANSACTION code, rethrows any
 * exception the stub recorded, then unpacks the reply. Both parcels are recycled in finally, so
 * they return to the pool even when the call throws.
 */
package com.galsario.remote.media;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.galsario.remote.media.video.IVideoEngine;
import com.galsario.remote.media.video.IVideoEngineCallback;
import com.galsario.remote.media.video.VideoEngineStub;

class MediaServiceProxy
        implements IMediaService {

    private IBinder remote;

    MediaServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Same descriptor string the stub enforces; each call below writes it literally as the token.
     */
    public String getInterfaceDescriptor() {
        return "com.galsario.remote.media.IMediaService";
    }

    @Override
    public IVideoEngine createEngine(int width, int height, ParcelFileDescriptor itemFd, IVideoEngineCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IVideoEngine videoEngine;
        try {
            data.writeInterfaceToken("com.galsario.remote.media.IMediaService");
            data.writeInt(width);
            data.writeInt(height);
            // A 1 or 0 flag tells the stub whether a ParcelFileDescriptor follows, keeping later
            // fields readable in order when it is null.
            if (itemFd != null) {
                data.writeInt(1);
                itemFd.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // A null callback is sent as a null binder.
            data.writeStrongBinder(((callback != null) ? (callback.asBinder()) : (null)));
            remote.transact(MediaServiceStub.TRANSACTION_createEngine, data, reply, 0);
            // Rethrows an exception the stub wrote into the reply before any result is read.
            reply.readException();
            videoEngine = (VideoEngineStub.asInterface(reply.readStrongBinder()));
        } finally {
            reply.recycle();
            data.recycle();
        }
        return videoEngine;
    }

    @Override
    public IVideoEngine getEngine(int state) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IVideoEngine videoEngine;
        try {
            data.writeInterfaceToken("com.galsario.remote.media.IMediaService");
            // The slot index is sent unchecked; range checking happens in the service.
            data.writeInt(state);
            remote.transact(MediaServiceStub.TRANSACTION_getEngine, data, reply, 0);
            reply.readException();
            videoEngine = (VideoEngineStub.asInterface(reply.readStrongBinder()));
        } finally {
            reply.recycle();
            data.recycle();
        }
        return videoEngine;
    }

    @Override
    public void releaseEngine(int state) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.galsario.remote.media.IMediaService");
            data.writeInt(state);
            remote.transact(MediaServiceStub.TRANSACTION_releaseEngine, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void kill() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.galsario.remote.media.IMediaService");
            remote.transact(MediaServiceStub.TRANSACTION_kill, data, reply, 0);
            // The service process may die before replying, so this can end in a RemoteException
            // instead of returning.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public Bundle getInfo() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        Bundle bundle;
        try {
            data.writeInterfaceToken("com.galsario.remote.media.IMediaService");
            remote.transact(MediaServiceStub.TRANSACTION_getInfo, data, reply, 0);
            reply.readException();
            // Reads the presence flag the stub writes first; 0 means the service had no info and
            // yields null.
            bundle = (reply.readInt() != 0) ? (Bundle.CREATOR.createFromParcel(reply)) : (null);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return bundle;

    }
}
