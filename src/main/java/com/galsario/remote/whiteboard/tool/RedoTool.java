/*
 * On click, selects the tool and sends command 0 with sub-code 2 and a toolbar state.
 */
package com.galsario.remote.whiteboard.tool;

import android.view.View;

import com.galsario.remote.whiteboard.SerializableCmd;
import com.galsario.remote.whiteboard.ToolbarStateInfo;
import com.galsario.remote.whiteboard.WhiteboardController;

public class RedoTool extends AbstractTool {

	public RedoTool(WhiteboardController whiteboard) {
		super(whiteboard);

	}
	
	@Override
	public void onClick(View v) {

		super.onClick(v);
		onToggle(false);

		

	}
	
	protected void onToggle(boolean isToggle) {
		ToolbarStateInfo info = new ToolbarStateInfo();
		// onClick passes false, so state is 0 while subMode is fixed at 1; FillTool sends the same
		// command and sub-code with state 1 and no subMode set.
		info.state = (byte) (isToggle ? 1 : 0);
		info.subMode = (byte) 1;
		whiteboard.sendCommand(0, (SerializableCmd) info, 2);

	}
}
