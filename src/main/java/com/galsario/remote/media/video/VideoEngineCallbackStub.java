/*
 * Receiving side of the callback interface. It decodes each incoming transaction by code, checks
 * the interface token, reads the arguments in the order the proxy wrote them, and calls the
 * abstract callback method. asInterface hands callers in the same process the local object and
 * wraps a remote binder in the proxy.
 */
package com.galsario.remote.media.video;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class VideoEngineCallbackStub extends Binder implements IVideoEngineCallback {
    private static final String DESCRIPTOR =
            "com.galsario.remote.media.video.IVideoEngineCallback";
    /**
     * Codes are fixed offsets from FIRST_CALL_TRANSACTION; the proxy sends these same constants.
     */
    static final int
            TRANSACTION_onSizeChanged = IBinder.FIRST_CALL_TRANSACTION;
    static final int
            TRANSACTION_onFrame = IBinder.FIRST_CALL_TRANSACTION + 1;

    @Override
    public boolean onTransact(
            int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        // Answers the descriptor query that Binder uses to identify the interface.
        case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
        case TRANSACTION_onSizeChanged: {
            // Rejects a parcel whose token does not match DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            int width = data.readInt();
            int height = data.readInt();
            onSizeChanged(width, height);
            // No reply is written because the proxy sends these calls one-way with a null reply.
            break;
        }
        case TRANSACTION_onFrame: {
            data.enforceInterface(DESCRIPTOR);
            long mark = data.readLong();
            onFrame(mark);
            break;
        }
        default:
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        return true;
    }

    public static IVideoEngineCallback asInterface(IBinder obj) {
        if ((obj == null)) return null;
        // A binder in the same process returns the local object, so calls skip parceling;
        // otherwise the proxy is used.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if ((iin != null) && (iin instanceof IVideoEngineCallback))
            return (IVideoEngineCallback)iin;
        return new VideoEngineCallbackProxy(obj);
    }

    public VideoEngineCallbackStub() {
        // Registers this object under DESCRIPTOR so queryLocalInterface can find it.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

}
