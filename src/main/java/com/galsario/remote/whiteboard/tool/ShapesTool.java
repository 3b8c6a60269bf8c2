/*
 * Builds a PenMenu at construction and toggles it on each click, dismissing it when it is showing
 * and otherwise showing it at the toolbar. When a non-null paint state is delivered, it is
 * converted to pen style info and sent as command 1 with sub-code 0.
 */
package com.galsario.remote.whiteboard.tool;

import android.view.View;

import com.galsario.remote.utils.StLogger;
import com.galsario.remote.whiteboard.PenStyleInfo;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.BaseMenu;
import com.galsario.remote.whiteboard.menu.PenMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

public class ShapesTool extends AbstractTool {
	private static final StLogger LOG = StLogger.instance("ST-WB", 3);

	public ShapesTool(WhiteboardController whiteboard) {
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

		return new PenMenu(whiteboard);
	}

	@Override
	public void onPaintState(AbstractPaintState paintState) {
		if (paintState != null) {

			PenStyleInfo info = paintState.convertToDrawInfo();

			whiteboard.sendCommand(1, info, 0);

		} 
	}
}
