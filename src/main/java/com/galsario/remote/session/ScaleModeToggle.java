/*
 * A control panel toggle for scaling mode whose state is the view's selected flag. A click flips
 * that flag through applyScale, which sends a toast message and sets native option 1 to 2 when
 * scaled or 1 when not. setScaleEnabled can disable the button, and a disabled button forces
 * scaling off.
 */
package com.galsario.remote.session;

import android.os.Handler;
import android.view.View;

import com.galsario.remote.JNILib;

class ScaleModeToggle extends ControlPanelItem {

	final ControlPanel panel;
	private boolean enabled = true;
	private Boolean selectedState = itemView.isSelected();

	public ScaleModeToggle(ControlPanel panel, View v) {
		super(panel, v);
		this.panel = panel;
	}

	public void setScaleEnabled(boolean enabled) {
		this.enabled = enabled;
		// update scale mode state and selected state if needed.
		applyScale(((Boolean) getState()).booleanValue(), null);
	}

	@Override
	public void onItemClick(View v, Handler uiHandler, ControlPanelToastHandler toastHandler) {
		boolean currentScaleMode = ((Boolean) getState()).booleanValue();
		applyScale(!currentScaleMode, toastHandler);
		super.onItemClick(v, uiHandler, toastHandler);
	}

	final void applyScale(boolean isScaled, ControlPanelToastHandler toastHandler) {
		if (panel.logger.vable()) panel.logger.v("ControlPanel::onScaleModeChanged isScaled:"+isScaled);
		if (!enabled) {
			itemView.setEnabled(false);
			isScaled = false;
		} else {
			itemView.setEnabled(true);
		}
		// The native call and toast run only on an actual change, so re-applying the current value
		// only refreshes the enabled flag.
		if (isScaled != ((Boolean) getState()).booleanValue()) {
			itemView.setSelected(isScaled);
			if (toastHandler != null)
				toastHandler.sendEmptyMessage(isScaled ? 100 : 102);
			JNILib.nativeSetOption(1, (isScaled ? 2 : 1));
		}
	}

	@Override
	public Object getState() {
		selectedState = itemView.isSelected();
		return selectedState;
	}

}
