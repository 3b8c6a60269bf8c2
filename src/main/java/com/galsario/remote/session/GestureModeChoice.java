/*
 * Pairs a touch mode with the id of the radio button that selects it in the gesture mode popup, so
 * either one can be looked up from the other.
 */
package com.galsario.remote.session;

import com.galsario.remote.player.SessionEventHandler.TouchMode;

class GestureModeChoice {
	final GestureModeMenu owner;

	public TouchMode mode;
	public int viewId;

	public GestureModeChoice(GestureModeMenu owner, TouchMode mode, int viewId) {
		this.owner = owner;
		this.mode = mode;
		this.viewId = viewId;
	}
}
