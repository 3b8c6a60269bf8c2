/*
 * On click, selects the tool, fades the canvas out, sends command 18 with sub-code 1 and no
 * payload, and asks to hide the keyboard.
 */
package com.galsario.remote.whiteboard.tool;

import android.view.View;

import com.galsario.remote.whiteboard.SerializableCmd;
import com.galsario.remote.whiteboard.WhiteboardController;

public class ClearAllTool extends AbstractTool {

	public ClearAllTool(WhiteboardController whiteboard) {
		super(whiteboard);

	}
	
	@Override
	public void onClick(View v) {

		super.onClick(v);
		onToggle(true);

		

	}
	
	protected void onToggle(boolean isToggle) {
		
		

		whiteboard.fadeCanvasOut();
		
		whiteboard.sendCommand(18, (SerializableCmd) null, 1);
		whiteboard.requestKeyboardHide();

	}

}
