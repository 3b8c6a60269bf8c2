/*
 * Adapts one externally supplied Surface to the SurfaceHolder interface, so code that expects a
 * holder can be driven by explicit attach and detach calls. It holds at most one surface and one
 * callback. attachSurface reports surfaceCreated and detachSurface reports surfaceDestroyed to
 * that callback. Apart from getSurface and callback registration, every holder method throws
 * UnsupportedOperationException.
 */
package com.galsario.remote.graphics;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

public class FrameSinkGroup implements SurfaceHolder {
	private Surface surface;
	private SurfaceHolder.Callback callback;

	public synchronized void attachSurface(Surface surface) {
		// Attach and detach must alternate, so a second attach without a detach in between throws.
		if (this.surface != null) {
			throw new IllegalStateException();
		}
		this.surface = surface;
		if (callback != null) {
			callback.surfaceCreated(this);
		}
	}

	public synchronized void detachSurface() {
		if (surface == null) {
			throw new IllegalStateException();
		}
		// The callback runs before the field is cleared, so getSurface still returns the surface
		// during surfaceDestroyed.
		if (callback != null) {
			callback.surfaceDestroyed(this);
		}
		surface = null;
	}

	@Override
	public synchronized void addCallback(Callback callback) {
		// Only one callback is held, and registering a second one throws instead of replacing the
		// first.
		if (this.callback != null) {
			throw new UnsupportedOperationException();
		}
		this.callback = callback;
	}

	@Override
	public synchronized void removeCallback(Callback callback) {
		// Removal succeeds only for the same instance that was registered, compared by reference.
		if (this.callback != callback) {
			throw new IllegalArgumentException();
		}
		this.callback = null;
	}

	@Override
	public Surface getSurface() {
		return surface;
	}

	@Override
	public Rect getSurfaceFrame() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isCreating() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Canvas lockCanvas() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setFixedSize(int width, int height) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setFormat(int format) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setSizeFromLayout() {
		throw new UnsupportedOperationException();
	}

	@Override
	@Deprecated
	public void setType(int type) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		throw new UnsupportedOperationException();
	}
}
