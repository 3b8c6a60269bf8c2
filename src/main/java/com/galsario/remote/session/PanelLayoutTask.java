/*
 * Places the extra panel 5 dp above the control bar, using the bar's laid-out height, then shows
 * it.
 */
package com.galsario.remote.session;

import com.galsario.remote.utils.ViewUtil;

class PanelLayoutTask implements Runnable {
	final ControlPanel panel;
	PanelLayoutTask(ControlPanel panel) {
		this.panel = panel;
	}
	@Override
	public void run() {
		int anchor = panel.getPanelHeight();
		int padding = ViewUtil.dpToPx(panel.context, 5);
		panel.extraPanel.setBottomMargin(anchor + padding);
		panel.extraPanel.show();
	}
}
