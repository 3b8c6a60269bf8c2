/*
 * Receiving side of the engine interface. It decodes each transaction by code, checks the
 * interface token, reads the arguments in order, calls the abstract engine method and writes a
 * reply that starts with the no-exception marker. asInterface returns the local object for a
 * binder in the same process and wraps any other binder in VideoEngineProxy.
 */
package com.galsario.remote.media.video;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;

public abstract class VideoEngineStub extends Binder implements IVideoEngine {
    private static final String DESCRIPTOR =
            "com.galsario.remote.media.video.IVideoEngine";
    /**
     * Codes are fixed offsets from FIRST_CALL_TRANSACTION; caller and this switch must agree on
     * each one.
     */
    static final int
            TRANSACTION_getState = IBinder.FIRST_CALL_TRANSACTION;
    static final int
            TRANSACTION_setSurface = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int
            TRANSACTION_setSize = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int
            TRANSACTION_resetSurface = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int
            TRANSACTION_setColorAdjust = IBinder.FIRST_CALL_TRANSACTION + 4;

    @Override
    public boolean onTransact(
            int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        // Answers the descriptor query that Binder uses to identify the interface.
        case INTERFACE_TRANSACTION: {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        case TRANSACTION_getState: {
            // Rejects a parcel whose token does not match DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            int _result = getState();
            // The no-exception marker goes first because the caller reads the exception header
            // before the result.
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        }
        case TRANSACTION_setSurface: {
            data.enforceInterface(DESCRIPTOR);
            Surface surface;
            // A leading int says whether a Surface follows: 0 means null, and anything else means
            // a parcelled Surface comes next.
            if (data.readInt() != 0) {
                surface = Surface.CREATOR.createFromParcel(data);
            } else {
                surface = null;
            }
            setSurface(surface);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_setSize: {
            data.enforceInterface(DESCRIPTOR);
            // Width is read before height, so senders must write them in that order.
            int width = data.readInt();
            int height = data.readInt();
            setSize(width, height);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_resetSurface: {
            data.enforceInterface(DESCRIPTOR);
            resetSurface();
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_setColorAdjust: {
            data.enforceInterface(DESCRIPTOR);
            // The three floats are read in a fixed order: brightness, contrast, saturation.
            float brightness = data.readFloat();
            float contrast = data.readFloat();
            float saturation = data.readFloat();
            setColorAdjust(brightness, contrast, saturation);
            reply.writeNoException();
            return true;
        }
        default:
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    public static IVideoEngine asInterface(IBinder obj) {
        if ((obj == null)) return null;
        // A binder in the same process returns the local object, so calls skip parceling.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if ((iin != null) && (iin instanceof IVideoEngine))
            return (IVideoEngine)iin;
        return new VideoEngineProxy(obj);
    }

    public VideoEngineStub() {
        // Registers this object under DESCRIPTOR so queryLocalInterface can find it.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

}
