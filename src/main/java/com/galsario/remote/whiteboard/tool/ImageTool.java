/*
 * Works like the other menu tools, but hides the keyboard before toggling its TextMenu, and sends
 * the converted pen style of a non-null paint state as command 1 with sub-code 5.
 */
package com.galsario.remote.whiteboard.tool;

import android.view.View;

import com.galsario.remote.whiteboard.PenStyleInfo;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.BaseMenu;
import com.galsario.remote.whiteboard.menu.TextMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

public class ImageTool extends AbstractTool {

	public ImageTool(WhiteboardController whiteboard) {
		super(whiteboard);
		hasMenu = true;
		menu = createMenu();
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		// The keyboard is hidden on every click, whether the menu is about to show or be
		// dismissed.
		whiteboard.requestKeyboardHide();
		if (isMenuEnabled()) {
			isMenuShowing();
		} else {
			showMenu(v);
		}
	}

	@Override
	protected BaseMenu createMenu() {

		return new TextMenu(whiteboard);
	}

	@Override
	public void onPaintState(AbstractPaintState paintState) {

		if (paintState != null) {
			PenStyleInfo info = paintState.convertToDrawInfo();
			
		
			whiteboard.sendCommand(1, info, 5);
		} 
	}
}
