/*
 * On click, only opens the flipchart list; skipping the base click leaves paint state and the
 * selected tool unchanged.
 */
package com.galsario.remote.whiteboard.tool;

import android.view.View;

import com.galsario.remote.whiteboard.WhiteboardController;

public class ZoomInTool extends AbstractTool {

	public ZoomInTool(WhiteboardController whiteboard) {
		super(whiteboard);
	}

	@Override
	public void onClick(View v) {

		whiteboard.openFlipchartList();
	}

}
