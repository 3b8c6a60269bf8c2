/*
 * A control panel button that mutes and unmutes session audio. Its state is the view's selected
 * flag: selected means audio is stopped. A click flips that flag and calls the native library to
 * stop or restart playback.
 */
package com.galsario.remote.session;

import android.os.Handler;
import android.view.View;

import com.galsario.remote.JNILib;

class AudioToggle extends ControlPanelItem {

	final ControlPanel panel;
	private Boolean selectedState = itemView.isSelected();

	public AudioToggle(ControlPanel panel, View v) {
		super(panel, v);
		this.panel = panel;
	}

	@Override
	public void onItemClick(View v, Handler uiHandler, ControlPanelToastHandler toastHandler) {
		setChecked(!((Boolean) getState()).booleanValue(), toastHandler);
		super.onItemClick(v, uiHandler, toastHandler);
	}

	final void setChecked(boolean isChecked, ControlPanelToastHandler toastHandler) {
		// This acts only when the requested value differs from the current selected flag, so
		// repeating the same value sends no toast and makes no native call.
		if (isChecked != ((Boolean) getState()).booleanValue()) {
			itemView.setSelected(isChecked);
			toastHandler.sendEmptyMessage(isChecked ? 106 : 107);

			if(isChecked) {
                JNILib.nativeAudioStop();
            } else {
                JNILib.nativeAudioStart();
            }
		}
	}

	@Override
	public Object getState() {
		selectedState = itemView.isSelected();
		return selectedState;
	}

}
