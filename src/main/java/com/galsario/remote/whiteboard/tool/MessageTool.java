/*
 * Toggles a SettingsMenu on click after hiding the keyboard; the menu is built lazily on first
 * show with the Handler set at that moment.
 */
package com.galsario.remote.whiteboard.tool;

import android.os.Handler;
import android.view.View;

import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.BaseMenu;
import com.galsario.remote.whiteboard.menu.SettingsMenu;

public class MessageTool extends AbstractTool {

	public MessageTool(WhiteboardController whiteboard) {
		super(whiteboard);
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		whiteboard.requestKeyboardHide();
		if (isMenuEnabled()) {
			isMenuShowing();
		} else {
			showMenu(v);
		}

	}

	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected BaseMenu createMenu() {

		// Because the menu is created only once, setHandler must run before the first click for
		// the menu to receive the handler; later calls do not reach it.
		return new SettingsMenu(whiteboard,handler);
	}
}
