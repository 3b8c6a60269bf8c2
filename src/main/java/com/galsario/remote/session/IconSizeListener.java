/*
 * Passes each new size of the icon bar to the drop overlay as its boundary; the old size is only
 * logged.
 */
package com.galsario.remote.session;

class IconSizeListener implements SizeObserverableLinearLayout.OnSizeChangeListener {
	final ControlPanelIcon icon;
	IconSizeListener(ControlPanelIcon icon) {
		this.icon = icon;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (ControlPanelIcon.logger.vable()) {
			ControlPanelIcon.logger.v("ControlPanelIcon::SizeObserverableLinearLayout::onSizeChanged"
					+ " w:" + w + " h:" + h + " oldw:" + oldw + " oldh:" + oldh);
		}
		icon.positionPanel.setBoundary(w, h);
	}

}
