/*
 * Connects to a native renderer and returns its file descriptor. adoptFd gives ownership of that
 * descriptor to the returned ParcelFileDescriptor.
 */
package com.galsario.remote.player.support;

import android.os.ParcelFileDescriptor;

import com.galsario.remote.SessionContext;

public class VideoRenderOOP extends VideoRenderJNI {

	public VideoRenderOOP(SessionContext context) {
		super(context);
	}

	private native int _connect();

	private native void _disconnect();

	public ParcelFileDescriptor openDescriptor() {
		return ParcelFileDescriptor.adoptFd(_connect());
	}

	public void close() {
		_disconnect();
	}
}
