/*
 * A control panel button with no state. A click sets native option 2 to value 2, sends message 104
 * to the UI handler when one is given, and then runs the inherited item handling.
 */
package com.galsario.remote.session;

import android.os.Handler;
import android.view.View;

import com.galsario.remote.JNILib;

class OriginalSizeItem extends ControlPanelItem {

	final ControlPanel panel;

	public OriginalSizeItem(ControlPanel panel, View v) {
		super(panel, v);
		this.panel = panel;
	}

	@Override
	public void onItemClick(View v, Handler uiHandler, ControlPanelToastHandler toastHandler) {
		JNILib.nativeSetOption(2, 2);
		if (uiHandler != null)
			uiHandler.sendEmptyMessage(104);
		super.onItemClick(v, uiHandler, toastHandler);
	}

	@Override
	public Object getState() {
		return null;
	}

}
