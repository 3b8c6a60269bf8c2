package com.galsario.remote.session.scrollbar;

/**
 * Told when the wheel starts and stops scrolling.
 */
public interface OnWheelScrollListener {
	/**
	 * The wheel argument names the source, so one listener can serve several wheels.
	 */
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
