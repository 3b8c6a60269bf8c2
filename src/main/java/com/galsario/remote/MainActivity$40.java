/*
 * Server click listener that stores the item, builds a status bean for it, and then either shows
 * dialog 108 for a wake-up or connects at once.
 */
package com.galsario.remote;

import com.galsario.remote.bean.ServerStatusBean;
import com.galsario.remote.serverlist.ServerListItem;
import com.galsario.remote.serverlist.ServerListView;

class MainActivity$40 implements ServerListView.OnServerClickListener {
	final MainActivity activity;

	MainActivity$40(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServerClick(ServerListItem item) {
		this.activity.selectedServerItem = item;
		ServerStatusBean statusBean = new ServerStatusBean();
		statusBean.bPWDRequired = statusBean.isPWDRequired(item.applySettings());
		MainActivity owner = this.activity;
		boolean checkResolution;
		// A never_prompt_resolution value of true gives bNeedChkResolution false; a missing or
		// false preference turns the check on.
		if (owner.preferences.getBoolean("never_prompt_resolution", false)) {
			checkResolution = false;
		} else {
			checkResolution = true;
		}

		statusBean.bNeedChkResolution = checkResolution;
		// selectedServerItem is set before this branch, so the wake path can use the item later,
		// as MainActivity$19 does.
		if (item.needsWakeup()) {
			this.activity.showDialog(108);
		} else {
			this.activity.connectToServer(item.applySettings(), statusBean);
		}

	}
}
