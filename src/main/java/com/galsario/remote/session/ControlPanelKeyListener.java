/*
 * Key listener that opens and closes the control bar on the MENU key and passes every other key to
 * the wrapped listener through ForwardingKeyListener.
 */
package com.galsario.remote.session;

import android.view.KeyEvent;
import android.view.View;

import com.galsario.remote.session.support.ForwardingKeyListener;

class ControlPanelKeyListener extends ForwardingKeyListener {
	final ControlPanel panel;
	
	public ControlPanelKeyListener(ControlPanel panel) {
		super();
		this.panel = panel;
	}

	public ControlPanelKeyListener(ControlPanel panel, View.OnKeyListener listener) {
		super(listener);
		this.panel = panel;
	}

	@Override
	public boolean onKey(android.view.View v, int keyCode, android.view.KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		// Both the down and the up event of MENU are consumed, so the wrapped listener never sees
		// MENU. Only the up event toggles the bar.
		case KeyEvent.KEYCODE_MENU:
			if (event.getAction() == KeyEvent.ACTION_UP) {
				panel.toggle();
			}
			break;
		default:
			ret = super.onKey(v, keyCode, event);
			break;
		}
		return ret;
	}
}
