/*
 * Toggles a ScreenEffectsMenu on each click, creating it lazily on first show. hasMenu stays
 * false, so isSelected reports false, and the dismiss callback reaches the base onPaintState,
 * which does nothing.
 */
package com.galsario.remote.whiteboard.tool;

import android.view.View;

import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.BaseMenu;
import com.galsario.remote.whiteboard.menu.ScreenEffectsMenu;

public class SelectTool extends AbstractTool {

	public SelectTool(WhiteboardController whiteboard) {
		super(whiteboard);
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		if (isMenuEnabled()) {
			isMenuShowing();
		} else {
			showMenu(v);
		}
	}

	@Override
	protected BaseMenu createMenu() {

		return new ScreenEffectsMenu(whiteboard);
	}

	
}
