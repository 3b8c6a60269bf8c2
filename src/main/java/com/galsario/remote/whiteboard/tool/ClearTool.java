/*
 * On click, selects the tool, sends command 18 with sub-code 2 and no payload, then asks to hide
 * the keyboard; unlike ClearAllTool it does not fade the canvas.
 */
package com.galsario.remote.whiteboard.tool;

import android.view.View;

import com.galsario.remote.whiteboard.SerializableCmd;
import com.galsario.remote.whiteboard.WhiteboardController;

public class ClearTool extends AbstractTool {

	public ClearTool(WhiteboardController whiteboard) {
		super(whiteboard);

	}
	
	@Override
	public void onClick(View v) {

		super.onClick(v);
		onToggle(true);

		

	}
	
	protected void onToggle(boolean isToggle) {
		
		whiteboard.sendCommand(18, (SerializableCmd) null, 2);
		whiteboard.requestKeyboardHide();
	}
}
