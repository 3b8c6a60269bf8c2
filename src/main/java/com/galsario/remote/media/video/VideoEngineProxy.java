/*
 * Turns IVideoEngine calls into binder transactions on a remote object. Each method gets a data
 * parcel from begin(), which writes the interface token first. It then writes its arguments in a
 * fixed order and passes the parcel to call(). call() runs the transaction, rethrows any exception
 * the remote side wrote into the reply, and recycles the data parcel. The caller owns the returned
 * reply and must recycle it once read.
 */
package com.galsario.remote.media.video;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;

/**
 * Client side of VideoEngineStub; the descriptor and transaction codes match the stub.
 */
class VideoEngineProxy implements IVideoEngine {
    private static final String DESCRIPTOR = "com.galsario.remote.media.video.IVideoEngine";
    private final IBinder remote;

    VideoEngineProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Sends one call and waits for its reply; the caller's writer fills the arguments.
     */
    private Parcel call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes this a two-way call, so transact blocks until the remote side has
            // filled the reply.
            remote.transact(code, data, reply, 0);
            // The reply begins with an exception header, so this must run before any result is
            // read; a failure reported by the remote side is rethrown here.
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            // On failure the reply is recycled here because it is never returned; on success the
            // caller recycles it.
            reply.recycle();
            throw e;
        } finally {
            // The data parcel is recycled on every path, so callers must not touch it after
            // passing it in.
            data.recycle();
        }
        return reply;
    }

    private Parcel begin() {
        Parcel data = Parcel.obtain();
        // The token goes before any argument, matching the order in which the receiving side reads
        // the parcel.
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    @Override
    public int getState() throws RemoteException {
        Parcel reply = call(VideoEngineStub.TRANSACTION_getState, begin());
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public void setSurface(Surface surface) throws RemoteException {
        Parcel data = begin();
        // A 1 or 0 marker tells the other side whether a Surface follows; a null surface sends
        // only the 0.
        if (surface != null) {
            data.writeInt(1);
            surface.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        call(VideoEngineStub.TRANSACTION_setSurface, data).recycle();
    }

    @Override
    public void setSize(int width, int height) throws RemoteException {
        Parcel data = begin();
        // Width is written before height, and the receiving side must read them in that same
        // order.
        data.writeInt(width);
        data.writeInt(height);
        call(VideoEngineStub.TRANSACTION_setSize, data).recycle();
    }

    @Override
    public void resetSurface() throws RemoteException {
        call(VideoEngineStub.TRANSACTION_resetSurface, begin()).recycle();
    }

    @Override
    public void setColorAdjust(float brightness, float contrast, float saturation) throws RemoteException {
        Parcel data = begin();
        data.writeFloat(brightness);
        data.writeFloat(contrast);
        data.writeFloat(saturation);
        call(VideoEngineStub.TRANSACTION_setColorAdjust, data).recycle();
    }
}
