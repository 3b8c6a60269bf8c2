/*
 * On click, selects the tool through the base class and then toggles page navigation on the
 * whiteboard.
 */
package com.galsario.remote.whiteboard.tool;

import android.view.View;

import com.galsario.remote.whiteboard.WhiteboardController;

public class ResetTool extends AbstractTool {

	public ResetTool(WhiteboardController whiteboard) {
		super(whiteboard);
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		
		whiteboard.togglePageNavigation();

	}

}
