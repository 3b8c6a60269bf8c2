/*
 * On click, selects the tool and sends command 0 with sub-code 1, carrying a toolbar state whose
 * state and subMode are both 1.
 */
package com.galsario.remote.whiteboard.tool;

import android.view.View;

import com.galsario.remote.whiteboard.SerializableCmd;
import com.galsario.remote.whiteboard.ToolbarStateInfo;
import com.galsario.remote.whiteboard.WhiteboardController;

public class EraserTool extends AbstractTool {

	public EraserTool(WhiteboardController whiteboard) {
		super(whiteboard);

	}
	
	@Override
	public void onClick(View v) {

		super.onClick(v);
		onToggle(true);

		

	}
	
	protected void onToggle(boolean isToggle) {
		ToolbarStateInfo info = new ToolbarStateInfo();
		
		// A false toggle would send 0 for both fields; onClick passes true.
		info.state = (byte) (isToggle ? 1 : 0);	
		info.subMode = (byte) (isToggle ? 1 : 0);
		
		whiteboard.sendCommand(0, (SerializableCmd) info, 1);

	}
}
