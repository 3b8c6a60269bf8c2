/*
 * Reacts to login state changes for MainActivity and does the view and broadcast work in runnables
 * posted to the activity handler. A login stops the wake-up timer and posts the refresh work. A
 * logout either reports an error or, if reloginEnabled is set, schedules a relogin. An unknown
 * state forces a logout.
 */
package com.galsario.remote;

import com.galsario.remote.progress.LoginAgent;
import com.galsario.remote.progress.LoginStateObserver;
import com.galsario.remote.progress.STLoginState;
import com.galsario.remote.utils.NetworkHelper;

class MainActivity$35 extends LoginStateObserver {
	final MainActivity activity;

	MainActivity$35(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onLoginStateChanged(LoginAgent agent, STLoginState.State state) {
		if (MainActivity.LOG.vable()) {
			MainActivity.LOG.v("OOBELoginActivity::onLoginStateChanged state:" + state);
		}

		switch (state) {
			case ST_LOGIN:
				this.activity.stopWakeUpTimer();
				this.activity.handler.post(new MainActivity$35$1(this));
				break;
			case ST_LOGOUT:
				// Result code 2: report the error only while the network is up
				if (2 == agent.getResultCode()) {
					String errorMessage = agent.getErrorMessage();
					if (errorMessage != null && NetworkHelper.isNetworkConnected(this.activity.getApplicationContext())) {
						this.activity.handler.post(new MainActivity$35$2(this, errorMessage));
					}
					// This break means a logout with result code 2 never reaches the relogin step,
					// even when there is no message or no network.
					break;
				}
				if (this.activity.reloginEnabled) {
					this.activity.scheduleRelogin(-1L);
				}
				break;
			case ST_UNKNOWN:
				this.activity.forceLogout(false);
				break;
			default:
				break;
		}

		// Here the discovering flag is only read; it is cleared later, when the posted
		// MainActivity$35$3 runs.
		if (state != STLoginState.State.ST_LOGIN && this.activity.discovering) {
			this.activity.handler.post(new MainActivity$35$3(this));
		}

	}
}
