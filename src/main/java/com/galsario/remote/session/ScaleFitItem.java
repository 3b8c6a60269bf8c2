/*
 * A control panel button with no state. A click sends message 100 to the UI handler when one is
 * given, then runs the inherited item handling.
 */
package com.galsario.remote.session;

import android.os.Handler;
import android.view.View;

class ScaleFitItem extends ControlPanelItem {

	final ControlPanel panel;

	public ScaleFitItem(ControlPanel panel, View v) {
		super(panel, v);
		this.panel = panel;
	}

	@Override
	public void onItemClick(View v, Handler uiHandler, ControlPanelToastHandler toastHandler) {
		if (uiHandler != null)
			uiHandler.sendEmptyMessage(100);
		super.onItemClick(v, uiHandler, toastHandler);
	}

	@Override
	public Object getState() {
		return null;
	}

}
