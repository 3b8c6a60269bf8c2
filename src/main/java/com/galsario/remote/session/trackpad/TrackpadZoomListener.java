/*
 * Turns two-finger pinch gestures into zoom on the trackpad's ZoomControl, centered on the
 * midpoint of the first two pointers. The cursor overlay is hidden during the pinch, and the
 * cursor is recentered when the pinch ends.
 */
package com.galsario.remote.session.trackpad;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.galsario.remote.gesture.MultiGestureDetector;

class TrackpadZoomListener implements MultiGestureDetector.OnFingerZoomListener {
	final TrackpadGestureListener owner;
	private float startZoomRatio;
	private final double logScale;
	private PointF zoomCenter;

	TrackpadZoomListener(TrackpadGestureListener owner) {
		this.owner = owner;
		this.logScale = Math.log(2.0);
		this.zoomCenter = new PointF();
	}

	@Override
	public void onZoomStarted(MotionEvent event) {
		this.zoomCenter.x = (event.getX(0) + event.getX(1)) / 2.0f;
		this.zoomCenter.y = (event.getY(0) + event.getY(1)) / 2.0f;
		this.startZoomRatio = this.owner.zoomControl.getZoomState().getZoom();
		this.owner.trackpad.hideOverlay();
		if (this.owner.log.vable())
			this.owner.log.v("TrackpadOnZoomListener::onZoomStarted mZoomRatio:"
					+ this.startZoomRatio + " mZoomCenterPoint.x:" + this.zoomCenter.x
					+ " mZoomCenterPoint.y:" + this.zoomCenter.y);
	}

	@Override
	public void onZooming(MotionEvent event, float span) {
		try {
			// Zoom is the starting zoom plus 1.5 times log2 of span, e.g. span 2 adds 1.5 and span
			// 0.5 subtracts 1.5; changes under 0.001 are skipped.
			float r = (float) (Math.log(span) / this.logScale * 1.5f);
			if ((Math.abs(r - 0) > 0.001)) {
				this.owner.zoomControl.zoomAt(this.startZoomRatio + r,
						this.zoomCenter.x, this.zoomCenter.y);
			}
		} catch (Exception ex) {
			if (this.owner.log.eable())
				this.owner.log.e("TrackpadOnZoomListener::onZooming ex:" + ex.toString());
		}
	}

	@Override
	public void onZoomEnded(MotionEvent event) {
		if (this.owner.log.vable())
			this.owner.log.v("TrackpadOnZoomListener::onZoomEnded");
		this.owner.resetCursor();
		this.owner.trackpad.showOverlay();
	}
}
