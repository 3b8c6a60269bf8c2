/*
 * Base for each control bar button. It holds the button's panel and view and reports a state
 * through getState. By default a tap just minimizes the bar.
 */
package com.galsario.remote.session;

import android.os.Handler;
import android.view.View;

abstract class ControlPanelItem {
	final ControlPanel controlPanel;
	
	protected View itemView;
	
	public ControlPanelItem(ControlPanel controlPanel, View itemView) {
		this.controlPanel = controlPanel;
		this.itemView = itemView;
	}
	
	public abstract Object getState();
	
	public void onItemClick(View v, Handler handler, ControlPanelToastHandler toastHandler) {
		controlPanel.minimize();
	}
}
