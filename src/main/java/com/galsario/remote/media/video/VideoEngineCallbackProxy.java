/*
 * Client side of the callback interface. Each call writes the interface token and its arguments
 * into a parcel, sends it one-way over the remote binder, and recycles the parcel in a finally
 * block.
 */
package com.galsario.remote.media.video;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class VideoEngineCallbackProxy implements IVideoEngineCallback {
    private IBinder remote;

    VideoEngineCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        // Must equal the stub's DESCRIPTOR, because the stub's enforceInterface checks this token.
        return "com.galsario.remote.media.video.IVideoEngineCallback";
    }

    @Override
    public void onSizeChanged(int width, int height) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(getInterfaceDescriptor());
            data.writeInt(width);
            data.writeInt(height);
            // FLAG_ONEWAY with a null reply returns without waiting for the receiver; width is
            // written before height because the stub reads them in that order.
            remote.transact(VideoEngineCallbackStub.TRANSACTION_onSizeChanged,
                    data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public void onFrame(long mark) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(getInterfaceDescriptor());
            data.writeLong(mark);
            // The mark is sent as a long, matching the stub's readLong.
            remote.transact(VideoEngineCallbackStub.TRANSACTION_onFrame,
                    data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

}
