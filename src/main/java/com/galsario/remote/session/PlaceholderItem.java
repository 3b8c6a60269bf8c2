/*
 * A control panel item with no action of its own. A click only runs the inherited item handling,
 * and getState returns null.
 */
package com.galsario.remote.session;

import android.os.Handler;
import android.view.View;

class PlaceholderItem extends ControlPanelItem {

	final ControlPanel panel;

	public PlaceholderItem(ControlPanel panel, View v) {
		super(panel, v);
		this.panel = panel;
	}
	
	@Override
	public void onItemClick(View v, Handler uiHandler, ControlPanelToastHandler toastHandler) {
		super.onItemClick(v, uiHandler, toastHandler);
	}

	@Override
	public Object getState() {
		return null;
	}

}
