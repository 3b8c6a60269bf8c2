/*
 * On click, selects the tool and toggles the flipchart list.
 */
package com.galsario.remote.whiteboard.tool;

import android.view.View;

import com.galsario.remote.whiteboard.SerializableCmd;
import com.galsario.remote.whiteboard.ToolbarStateInfo;
import com.galsario.remote.whiteboard.WhiteboardController;

public class UndoTool extends AbstractTool {

	public UndoTool(WhiteboardController whiteboard) {
		super(whiteboard);

	}
	
	@Override
	public void onClick(View v) {

		super.onClick(v);
		whiteboard.toggleFlipchartList();
		

	}
	
	protected void onToggle(boolean isToggle) {
		// Builds a toolbar state with subMode 0 and sends it as command 0 with sub-code 1; onClick
		// does not call this method.
		ToolbarStateInfo info = new ToolbarStateInfo();
		info.state = (byte) (isToggle ? 1 : 0);
		info.subMode = (byte) 0;
		
		whiteboard.sendCommand(0, (SerializableCmd) info, 1);

	}
}
