/*
 * Turns finger-scroll callbacks into scroll events sent through InputEventHelper; the start and
 * end callbacks do nothing.
 */
package com.galsario.remote.session.trackpad;

import android.view.MotionEvent;

import com.galsario.remote.gesture.MultiGestureDetector;
import com.galsario.remote.utils.InputEventHelper;

/**
 * Two-finger scroll on the trackpad: modes 1 and 3 scroll vertically, 2 and 4 horizontally.
 */
class TrackpadScrollListener implements MultiGestureDetector.OnFingerScrollListener {
	final TrackpadGestureListener owner;

	TrackpadScrollListener(TrackpadGestureListener owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStarted(MotionEvent e) {
	}

	@Override
	public void onScroll(MotionEvent e, float distanceX, float distanceY, int scrollMode) {
		// Any mode other than 1 to 4 matches no case and sends no scroll.
		switch (scrollMode) {
			case 1:
			case 3:
				// The float distance is cast to int, which truncates toward zero, so a move of 0.7
				// sends a scroll of 0; the other axis is always 0.
				InputEventHelper.sendScroll(0, (int) distanceY);
				break;
			case 2:
			case 4:
				InputEventHelper.sendScroll((int) distanceX, 0);
				break;
		}
	}

	@Override
	public void onScrollEnded(MotionEvent e) {
	}
}
