package com.galsario.remote.whiteboard.menu;

import android.view.View;

/**
 * Clear-all button handler for the eraser menu.
 */
class ClearAllListener implements View.OnClickListener {
	final EraserMenu owner;

	ClearAllListener(EraserMenu o) {
		owner = o;
	}

	@Override
	public void onClick(View view) {
        // Clearing is done by sending an annotation update to the whiteboard.
        owner.whiteboard.sendAnnotationUpdate();
	}
}
