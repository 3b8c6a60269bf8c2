/*
 * Click listener that retries the last session's server: it records the retry with both trackers,
 * then reconnects using a new status bean.
 */
package com.galsario.remote;

import android.content.DialogInterface;

import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.bean.ServerStatusBean;
import com.galsario.remote.tracking.TrackingAgent;

class MainActivity$16 implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainActivity$16(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivityTracker.trackEvent("RECONNECT", "TRY_AGAIN");
		TrackingAgent.getConnection().recordReconnect("2");
		// With no last session, or a session with no server, only the two tracking calls run.
		if (this.activity.lastSession != null && this.activity.lastSession.getServer() != null) {
			ServerStatusBean statusBean = new ServerStatusBean();
			statusBean.bPWDRequired = statusBean.isPWDRequired(this.activity.lastSession.getServer());
			// The retry asks for a delay and skips the resolution check, while a list click takes
			// the check setting from the never_prompt_resolution preference.
			statusBean.bNeedDelay = true;
			statusBean.bNeedChkResolution = false;
			this.activity.lastSession.getServer().setMacPwd(null);
			this.activity.connectToServer(this.activity.lastSession.getServer(), statusBean);
		}

	}
}
