/*
 * Reacts when the trackpad turns on or off. It redraws the trackpad button, closes the bar and
 * switches the icon's mode with the trackpad's panel offset. It also sets the scrollbar's right
 * margin to the trackpad panel size.
 */
package com.galsario.remote.session;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.session.trackpad.MousePanel.Layout;
import com.galsario.remote.session.trackpad.Trackpad.TrackpadStateChangeListener;

class TrackpadStateListener implements TrackpadStateChangeListener {
	final ControlPanel panel;
	TrackpadStateListener(ControlPanel panel) {
		this.panel = panel;
	}
	@Override
	public void onTrackpadStateChanged(boolean isEnabled, Layout aPanelLayout) {
		if (panel.logger.vable()) {
			panel.logger.v("ControlPanel::TrackpadStateChangeListener::onTrackpadStateChanged isEnabled:" + isEnabled);
		}

		panel.updateTrackpadIcon();
		panel.minimize();		// Close menu panel anyway
		panel.iconPanel.changeMode(isEnabled, panel.trackpad.getPanelOffset());
		// Any exception from the scrollbar step, such as a missing or differently typed item, is
		// logged and dropped after the earlier steps have run.
		try {
			int margin = panel.trackpad.getPanelSize();
			((ScrollbarToggle)(panel.getItem(R.id.controlpanel_scroll))).setMarginRight(margin);
		} catch(Exception e) {
			if (panel.logger.eable()) {
				panel.logger.e("ControlPanel::TrackpadStateChangeListener::onTrackpadStateChanged", e);
			}
		}
		
	}
}
