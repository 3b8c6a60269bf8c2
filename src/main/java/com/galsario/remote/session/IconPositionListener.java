/*
 * Places the control-panel icon by giving it fresh wrap-content RelativeLayout params whose
 * margins are offset by half the view's size.
 */
package com.galsario.remote.session;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Moves the floating icon so that its centre sits at the reported position.
 */
class IconPositionListener implements ControlPanelIcon.OnPositionUpdateListener {
	final ControlPanelIcon icon;

	IconPositionListener(ControlPanelIcon icon) {
		this.icon = icon;
	}

	@Override
	public void onPositionUpdate(int x, int y) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Example: an icon 40 pixels wide reported at x=100 gets leftMargin 80. Before the view is
		// measured its size is 0, so its corner lands on the point itself.
		params.leftMargin = x - icon.iconView.getWidth() / 2;
		params.topMargin = y - icon.iconView.getHeight() / 2;
		icon.iconView.setLayoutParams(params);
	}
}
