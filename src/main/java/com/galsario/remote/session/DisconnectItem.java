/*
 * Control-panel button that posts message 105 to the UI handler before the base click handling
 * runs. It carries no state, so getState returns null.
 */
package com.galsario.remote.session;

import android.os.Handler;
import android.view.View;

/**
 * Disconnect button: asks the session to confirm quitting (message 105).
 */
class DisconnectItem extends ControlPanelItem {

	public DisconnectItem(ControlPanel panel, View v) {
		super(panel, v);
	}

	@Override
	public void onItemClick(View v, Handler uiHandler, ControlPanelToastHandler toastHandler) {
		uiHandler.sendEmptyMessage(105);
		super.onItemClick(v, uiHandler, toastHandler);
	}

	@Override
	public Object getState() {
		return null;
	}
}
