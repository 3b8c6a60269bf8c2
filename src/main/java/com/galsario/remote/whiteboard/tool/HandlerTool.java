/*
 * On click, selects the tool and then posts message 110 to a Handler supplied through setHandler.
 */
package com.galsario.remote.whiteboard.tool;

import android.os.Handler;
import android.view.View;

import com.galsario.remote.whiteboard.WhiteboardController;

public class HandlerTool extends AbstractTool {

	
	
	private Handler handler;

	public HandlerTool(WhiteboardController whiteboard) {
		super(whiteboard);
	}
	
	@Override
	public void onClick(View v) {

		super.onClick(v);
		
		// Before setHandler is called, or after it is given null, the click only selects the tool.
		if(handler != null)
		handler.sendEmptyMessage(110);
			

	}
	
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
