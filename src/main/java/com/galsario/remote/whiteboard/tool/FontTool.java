/*
 * On click, selects the tool, then sends command 17 with no payload and hides the keyboard.
 */
package com.galsario.remote.whiteboard.tool;

import android.view.View;

import com.galsario.remote.whiteboard.SerializableCmd;
import com.galsario.remote.whiteboard.WhiteboardController;

public class FontTool extends AbstractTool {

	public FontTool(WhiteboardController whiteboard) {
		super(whiteboard);

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		onToggle(true);

	}

	protected void onToggle(boolean isToggle) {
		// onClick passes true, so the sub-code sent is 1; TextTool sends 2 for the same command.
		int subEvent = isToggle ? 1 : 2;

		whiteboard.sendCommand(17, (SerializableCmd) null, subEvent);
		whiteboard.requestKeyboardHide();
	}

}
