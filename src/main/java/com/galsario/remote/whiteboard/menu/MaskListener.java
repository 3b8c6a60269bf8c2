/*
 * Click handler for the screen effects menu's mask button: it starts pinch zoom on the whiteboard,
 * then closes the menu.
 */
package com.galsario.remote.whiteboard.menu;

import android.view.View;

class MaskListener implements View.OnClickListener {
	final ScreenEffectsMenu owner;

	MaskListener(ScreenEffectsMenu o) {
		owner = o;
	}

	@Override
	public void onClick(View view) {
		owner.whiteboard.startPinchZoom();
		owner.dismiss();
	}
}
