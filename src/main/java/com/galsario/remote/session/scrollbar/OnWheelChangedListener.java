package com.galsario.remote.session.scrollbar;

/**
 * Told each time the wheel turns, with the distance turned.
 */
public interface OnWheelChangedListener {
	/**
	 * The wheel argument names the source, so one listener can serve several wheels.
	 */
	void onWheelChanged(WheelView wheel, int distance);
}
