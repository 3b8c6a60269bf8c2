/*
 * Click handler for the screen effects menu's spotlight button: it ends pinch zoom on the
 * whiteboard, then closes the menu.
 */
package com.galsario.remote.whiteboard.menu;

import android.view.View;

class SpotlightListener implements View.OnClickListener {
	final ScreenEffectsMenu owner;

	SpotlightListener(ScreenEffectsMenu o) {
		owner = o;
	}

	@Override
	public void onClick(View view) {
		owner.whiteboard.endPinchZoom();
		owner.dismiss();
	}
}
