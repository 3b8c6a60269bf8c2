/*
 * On click, only pauses the whiteboard; the base click is skipped, so paint state and tool
 * selection are untouched.
 */
package com.galsario.remote.whiteboard.tool;

import android.view.View;

import com.galsario.remote.whiteboard.WhiteboardController;

public class SaveTool extends AbstractTool {

	public SaveTool(WhiteboardController whiteboard) {
		super(whiteboard);
	}

	@Override
	public void onClick(View v) {

		whiteboard.pauseWhiteboard();

	}

}
