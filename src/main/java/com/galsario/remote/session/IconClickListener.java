/*
 * Turns taps on the three icon buttons into messages for the UI handler. The settings button also
 * sends its own view as the message object.
 */
package com.galsario.remote.session;

import android.view.View;

import com.galsario.remote.business.mikroscan.R;

class IconClickListener implements View.OnClickListener {
	final ControlPanelIcon icon;

	IconClickListener(ControlPanelIcon icon) {
		this.icon = icon;
	}

	@Override
	public void onClick(View v) {
		// Any other id sends nothing.
		switch (v.getId()) {
		case R.id.controlicon_control:
			icon.handler.sendEmptyMessage(108);
			break;
		case R.id.controlicon_keyboard:
			icon.handler.sendEmptyMessage(102);
			break;
		case R.id.controlicon_trackpad_settings:
			icon.handler.obtainMessage(113, v).sendToTarget();
			break;
		}
	}

}
