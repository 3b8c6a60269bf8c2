/*
 * Forwards SurfaceHolder lifecycle callbacks to an EglRenderLoop. It creates the loop's surface
 * when the holder's surface is created, recreates it on each change, and releases it on
 * destruction or detach. surfaceReady records whether the loop currently holds a surface from this
 * holder, so a release only follows a create.
 */
package com.galsario.remote.graphics;

import android.view.SurfaceHolder;

import com.galsario.remote.graphics.egl.EglRenderLoop;

public class RenderQueue implements SurfaceHolder.Callback {
	private EglRenderLoop control;
	private boolean surfaceReady;

	@Override
	public synchronized void surfaceCreated(SurfaceHolder holder) {
		if (control != null) {
			control.createSurface(holder);
			surfaceReady = true;
		}
	}

	@Override
	public synchronized void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (control != null) {
			// A change that arrives before any create is ignored, since there is nothing to
			// release or replace.
			if (surfaceReady) {
				control.releaseSurface();
				control.createSurface(holder);
			}
		}
	}

	@Override
	public synchronized void surfaceDestroyed(SurfaceHolder holder) {
		if (control != null) {
			if (surfaceReady) {
				control.releaseSurface();
				surfaceReady = false;
			}
		}
	}

	public synchronized void setControl(EglRenderLoop control) {
		this.control = control;
		// A newly set loop starts with no surface from this holder.
		surfaceReady = false;
	}

	public synchronized void detach() {
		if (surfaceReady) {
			control.releaseSurface();
			surfaceReady = false;
		}
		control = null;
	}
}
