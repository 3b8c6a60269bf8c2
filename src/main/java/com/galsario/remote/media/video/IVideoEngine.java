/*
 * Binder interface of a video engine: callers read its state, hand it an output surface, signal a
 * size change, drop the surface and set brightness, contrast and saturation.
 */
package com.galsario.remote.media.video;

import android.os.IInterface;
import android.os.RemoteException;
import android.view.Surface;

public interface IVideoEngine extends IInterface {
	int getState() throws RemoteException;
	void setSurface(Surface surface) throws RemoteException;
	void setSize(int width, int height) throws RemoteException;
    void resetSurface() throws RemoteException;
    void setColorAdjust(float brightness, float contrast, float saturation) throws RemoteException;
}
