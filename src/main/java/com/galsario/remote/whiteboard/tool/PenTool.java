/*
 * Builds an EraserMenu at construction and toggles it on each click, showing it at the toolbar or
 * dismissing it. The menu's paint state is converted to pen style info and sent as command 1 with
 * sub-code 2.
 */
package com.galsario.remote.whiteboard.tool;

import android.view.View;

import com.galsario.remote.whiteboard.PenStyleInfo;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.BaseMenu;
import com.galsario.remote.whiteboard.menu.EraserMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

public class PenTool extends AbstractTool {

	public PenTool(WhiteboardController whiteboard) {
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

		return new EraserMenu(whiteboard);
	}

	@Override
	public void onPaintState(AbstractPaintState paintState) {

		PenStyleInfo info = paintState.convertToDrawInfo();
		whiteboard.sendCommand(1, info, 2);

	}

}
