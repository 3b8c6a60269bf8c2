/*
 * A control panel toggle that shows or hides a wheel scroll panel in the session layout. The
 * button's selected flag is its state, and the choice is saved under SP_KEY_SHOW_SCROLLBAR in the
 * panel's preferences. Only the four-argument constructor creates the scroll panel, so
 * setMarginRight and any state change through applyState need that constructor.
 */
package com.galsario.remote.session;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.galsario.remote.session.scrollbar.WheelScrollPanel;

class ScrollbarToggle extends ControlPanelItem {

	final ControlPanel panel;
	private Boolean selectedState = itemView.isSelected();
	private WheelScrollPanel scrollbar;

	public ScrollbarToggle(ControlPanel panel, View v) {
		super(panel, v);
		this.panel = panel;
	}

	public ScrollbarToggle(ControlPanel panel, View v, Context context,
	 		   RelativeLayout sessionWrapper) {
		this(panel, v);
		scrollbar = new WheelScrollPanel(context, sessionWrapper);
		// store the initial scrollbar visibility.
		panel.preferences.edit().putBoolean("SP_KEY_SHOW_SCROLLBAR", scrollbar.isShown()).commit();
	}

	public void setMarginRight(int value) {
		if (panel.logger.vable()) panel.logger.v("ControlPanel::ToolBarScrollbar::setMarginRight value:"+value);
		scrollbar.setRightMargin(value);
	}

	@Override
	public void onItemClick(View v, Handler uiHandler, ControlPanelToastHandler toastHandler) {
		// A click always saves the new visibility to preferences.
		applyState(!((Boolean) getState()).booleanValue(), true);
		super.onItemClick(v, uiHandler, toastHandler);
	}

	final void applyState(boolean isChecked, boolean storeState) {
		// Nothing is shown, hidden or stored when the requested value matches the current selected
		// flag.
		if (isChecked != ((Boolean) getState()).booleanValue()) {
			itemView.setSelected(isChecked);
			if(isChecked){
				scrollbar.show();
			}
			else {
				scrollbar.hide();
			}
			// With storeState false, visibility changes without overwriting the saved preference.
			if (storeState) {
				panel.preferences.edit().putBoolean("SP_KEY_SHOW_SCROLLBAR", isChecked).commit();
			}
		}
	}

	@Override
	public Object getState() {
		selectedState = itemView.isSelected();
		return selectedState;
	}
}
