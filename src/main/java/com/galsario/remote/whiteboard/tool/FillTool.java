/*
 * On click, selects the tool and sends command 0 with sub-code 2 and a toolbar state of 1.
 */
package com.galsario.remote.whiteboard.tool;

import android.view.View;

import com.galsario.remote.whiteboard.SerializableCmd;
import com.galsario.remote.whiteboard.ToolbarStateInfo;
import com.galsario.remote.whiteboard.WhiteboardController;

public class FillTool extends AbstractTool {

	public FillTool(WhiteboardController whiteboard) {
		super(whiteboard);

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		onToggle(true);

	}

	protected void onToggle(boolean isToggle) {

		ToolbarStateInfo info = new ToolbarStateInfo();
		// Only state is set; subMode keeps whatever default ToolbarStateInfo gives it, unlike
		// EraserTool, which sets both.
		info.state = (byte) (isToggle ? 1 : 0);
		whiteboard.sendCommand(0, (SerializableCmd) info, 2);
	}

}
