/*
 * Server-side base binder for IMediaService: subclasses supply the five operations and onTransact
 * decodes each incoming transaction into a call on them. asInterface returns the local object when
 * the binder lives in this process and a MediaServiceProxy otherwise. Each case checks the token,
 * reads arguments in the order the proxy writes them, then writes a no-exception marker followed
 * by any result.
 */
package com.galsario.remote.media;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.galsario.remote.media.video.IVideoEngine;
import com.galsario.remote.media.video.IVideoEngineCallback;
import com.galsario.remote.media.video.VideoEngineCallbackStub;

public abstract class MediaServiceStub
        extends Binder
        implements IMediaService {
    /**
     * Transaction codes shared with MediaServiceProxy; values must match on both sides.
     */
    final static int TRANSACTION_createEngine = IBinder.FIRST_CALL_TRANSACTION;
    final static int TRANSACTION_getEngine = IBinder.FIRST_CALL_TRANSACTION + 1;
    final static int TRANSACTION_releaseEngine = IBinder.FIRST_CALL_TRANSACTION + 2;
    final static int TRANSACTION_kill = IBinder.FIRST_CALL_TRANSACTION + 3;
    final static int TRANSACTION_getInfo = IBinder.FIRST_CALL_TRANSACTION + 4;
    private static final String DESCRIPTOR = "com.galsario.remote.media.IMediaService";

    public MediaServiceStub() {
        // Registers this object so queryLocalInterface in the same process returns it.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.galsario.remote.media.IMediaService interface,
     * generating a proxy if needed.
     */
    public static IMediaService asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // A local match means caller and service share a process, so calls skip marshalling.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof IMediaService))) {
            return ((IMediaService) iin);
        }
        return new MediaServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Replies to the framework's interface query with the descriptor string.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_createEngine: {
                // enforceInterface throws SecurityException if the caller's token does not match,
                // before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                int width = data.readInt();
                int height = data.readInt();
                ParcelFileDescriptor itemFd = null;
                // The descriptor is only unparceled when the proxy's presence flag is non-zero.
                if (0 != data.readInt()) {
                    itemFd = ParcelFileDescriptor.CREATOR.createFromParcel(data);
                }
                IVideoEngineCallback cb = VideoEngineCallbackStub.asInterface(data.readStrongBinder());
                IVideoEngine videoEngine = this.createEngine(width, height, itemFd, cb);
                reply.writeNoException();
                // A full or failed createEngine writes a null binder.
                reply.writeStrongBinder((videoEngine != null) ? (videoEngine.asBinder()) : (null));
                return true;
            }
            case TRANSACTION_getEngine: {
                data.enforceInterface(DESCRIPTOR);
                IVideoEngine videoEngine = this.getEngine(data.readInt());
                reply.writeNoException();
                reply.writeStrongBinder((videoEngine != null) ? (videoEngine.asBinder()) : (null));
                return true;
            }
            case TRANSACTION_releaseEngine: {
                data.enforceInterface(DESCRIPTOR);
                this.releaseEngine(data.readInt());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_kill:
                data.enforceInterface(DESCRIPTOR);
                this.kill();
                reply.writeNoException();
                return true;
            case TRANSACTION_getInfo:
                data.enforceInterface(DESCRIPTOR);
                Bundle bundle = getInfo();
                reply.writeNoException();
                if (bundle != null) {
                    reply.writeInt(1);
                    // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE; the preceding int tells the proxy
                    // whether a Bundle follows.
                    bundle.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            default:
                break;
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
