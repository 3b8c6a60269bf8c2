package com.galsario.remote.dialog;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a horizontal fling on a FlipperDialog into the next page (fling left) or the previous
 * page (fling right).
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
	/** Horizontal distance, in pixels, a fling must cover to turn the page. */
	private static final int MIN_FLING_DISTANCE = 80;

	private final FlipperDialog dialog;

	GestureListener(FlipperDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		// A fling needs at least 80 px sideways and more sideways than vertical travel: 100 across
		// and 120 down is ignored.
		if (Math.abs(dx) < MIN_FLING_DISTANCE || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
			return false;
		}
		if (dx < 0) {
			dialog.switchNextPage();
		} else {
			dialog.switchPreviousPage();
		}
		return true;
	}
}
