/*
 * Builds a HighlighterMenu at construction and toggles it on each click: a showing menu is
 * dismissed, otherwise it is shown at the toolbar. Once showMenu has attached the dismiss
 * listener, a non-null paint state is converted to pen style info and sent as command 1 with
 * sub-code 1.
 */
package com.galsario.remote.whiteboard.tool;

import android.view.View;

import com.galsario.remote.whiteboard.PenStyleInfo;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.BaseMenu;
import com.galsario.remote.whiteboard.menu.HighlighterMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

public class HighlighterTool extends AbstractTool {

	public HighlighterTool(WhiteboardController whiteboard) {
		super(whiteboard);
		

		hasMenu = true;
		menu = createMenu();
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

		return new HighlighterMenu(whiteboard);
	}

	@Override
	public void onPaintState(AbstractPaintState paintState) {
		if (paintState != null) {

			PenStyleInfo info = paintState.convertToDrawInfo();
			whiteboard.sendCommand(1, info, 1);

		} 

	}
}
