/*
 * Handles a pick in the gesture mode popup. It posts message 101 with the chosen mode to the
 * panel's UI handler, records the mode on the panel, and then closes the popup and minimizes the
 * panel.
 */
package com.galsario.remote.session;

import android.widget.RadioGroup;

class GestureModeChoiceListener implements RadioGroup.OnCheckedChangeListener {

	final GestureModeMenu owner;

	GestureModeChoiceListener(GestureModeMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (owner.panel.logger.dable())
			owner.panel.logger.d("onGestureModeMenu:onChoice:" + checkedId);

		// The message goes out before panel.touchMode changes. Both use the choice found for the
		// checked id.
		owner.panel.uiHandler.obtainMessage(
				101, 1, 0,
				owner.findChoiceById(checkedId).mode).sendToTarget();
		owner.panel.touchMode = owner.findChoiceById(checkedId).mode;

		owner.popup.dismiss();
		owner.panel.minimize();
	}

}
