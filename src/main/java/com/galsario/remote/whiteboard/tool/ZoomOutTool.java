/*
 * On click, only disables the whiteboard spotlight, skipping the base click that would clear paint
 * state and select the tool.
 */
package com.galsario.remote.whiteboard.tool;

import android.view.View;

import com.galsario.remote.whiteboard.WhiteboardController;

public class ZoomOutTool extends AbstractTool {

	public ZoomOutTool(WhiteboardController whiteboard) {
		super(whiteboard);
	}

	@Override
	public void onClick(View v) {

		whiteboard.disableSpotlight();
	}

}
