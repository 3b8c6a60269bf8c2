/*
 * A control panel toggle that locks or unlocks the screen orientation through an
 * OrientationHelper; selected means locked. A click flips the selected flag through setChecked,
 * which also sends toast message 104 or 105.
 */
package com.galsario.remote.session;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

class ViewModeToggle extends ControlPanelItem {

	final ControlPanel panel;
	private Boolean selectedState = itemView.isSelected();
	private OrientationHelper helper;

	public ViewModeToggle(ControlPanel panel, View v) {
		super(panel, v);
		this.panel = panel;
	}

	public ViewModeToggle(ControlPanel panel, View v, Context context) {
		this(panel, v);
		// The context must be an Activity or this cast throws ClassCastException. The two-argument
		// constructor leaves the helper null.
		this.helper = new OrientationHelper((Activity)context);
	}

	@Override
	public void onItemClick(View v, Handler uiHandler, ControlPanelToastHandler toastHandler) {
		setChecked(!((Boolean) getState()).booleanValue(), toastHandler);
		super.onItemClick(v, uiHandler, toastHandler);
	}

	final void setChecked(boolean isChecked, ControlPanelToastHandler toastHandler) {
		// Nothing happens when the requested value matches the current selected flag, so no toast
		// is sent and the helper is not called.
		if (isChecked != ((Boolean) getState()).booleanValue()) {
			itemView.setSelected(isChecked);
			toastHandler.sendEmptyMessage(isChecked ? 104 : 105);

			if (isChecked) {
				helper.lockOrientation();
			} else {
				helper.unlockOrientation();
			}
		}
	}

	@Override
	public Object getState() {
		selectedState = itemView.isSelected();
		return selectedState;
	}

}
