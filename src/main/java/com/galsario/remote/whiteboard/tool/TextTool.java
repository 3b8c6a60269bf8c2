/*
 * On click, selects the tool, sends command 17 with no payload and sub-code 2, then hides the
 * keyboard.
 */
package com.galsario.remote.whiteboard.tool;

import android.view.View;

import com.galsario.remote.whiteboard.SerializableCmd;
import com.galsario.remote.whiteboard.WhiteboardController;

public class TextTool extends AbstractTool {

	public TextTool(WhiteboardController whiteboard) {
		super(whiteboard);

	}
	
	@Override
	public void onClick(View v) {

		super.onClick(v);
		onToggle(false);

		

	}
	
	protected void onToggle(boolean isToggle) {
		// onClick passes false, giving 2; FontTool passes true and sends 1.
		int subEvent = isToggle ? 1 : 2;
		
		whiteboard.sendCommand(17, (SerializableCmd) null, subEvent);
		whiteboard.requestKeyboardHide();
	}
}
