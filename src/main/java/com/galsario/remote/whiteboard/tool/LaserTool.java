/*
 * On click, selects the tool, sets the laser drawable as the last picked icon, and sends command 1
 * with sub-code 9.
 */
package com.galsario.remote.whiteboard.tool;

import android.os.Handler;
import android.view.View;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.whiteboard.PenStyleInfo;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

public class LaserTool extends AbstractTool {

	public LaserTool(WhiteboardController whiteboard) {
		super(whiteboard);

		hasMenu = true;

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		whiteboard.setLastPickedIcon(R.drawable.wb_toolbar_laser_d);

		onPaintState(null);

	}
	
	
	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onPaintState(AbstractPaintState paintState) {

		// The incoming state is ignored, so every call, including onClick's null one, sends a
		// freshly constructed PenStyleInfo with its default fields.
		PenStyleInfo info = new PenStyleInfo();
		
		whiteboard.sendCommand(1, info, 9);

	}
}
