/*
 * Applies one login state to FragmentGalsarioAccount's status text, reconnect button and progress
 * view. The policy then overrides the result: when reconnect is not allowed, both views are hidden
 * and the logged-in text is shown. The notification is shown if the policy asks for it. Because it
 * touches views, it has to run on the UI thread.
 */
package com.galsario.remote.preference.pad;

import android.view.View;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.edition.AppConfigImpl;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.progress.STLoginState;

class UpdateViewRunnable implements Runnable {

	final FragmentGalsarioAccount account;
	
	private STLoginState.State state;
	
	public UpdateViewRunnable(FragmentGalsarioAccount s, STLoginState.State st) {
		account = s;
		state = st;
	}

	@Override
	public void run() {
		switch (state) {
		case ST_UNKNOWN:
			// An unknown state is resolved by clicking the sign-out button in code, which runs
			// that button's click handler.
			account.signOutButton.performClick();
			break;
		case ST_DOING_LOGIN:
		case ST_DOING_LOGOUT:
		case ST_DOING_CANCEL:
			// Transitional states show the progress view in place of the reconnect button.
			account.logStatView.setText(R.string.oobe_notloggedin_hit);
			account.reconnectButton.setVisibility(View.GONE);
			account.reconnectProgress.setVisibility(View.VISIBLE);
			break;
		case ST_LOGIN:
			account.logStatView.setText(R.string.oobe_loggedin_hit);
			account.reconnectButton.setVisibility(View.VISIBLE);
			// While logged in, the button stays visible but cannot be pressed. It is enabled again
			// only in ST_LOGOUT.
			account.reconnectButton.setEnabled(false);
			account.reconnectProgress.setVisibility(View.GONE);
			break;
		case ST_LOGOUT:
			account.logStatView.setText(R.string.oobe_notloggedin_hit);
			account.reconnectButton.setVisibility(View.VISIBLE);
			account.reconnectButton.setEnabled(true);
			account.reconnectProgress.setVisibility(View.GONE);
			break;
		}

		AppConfigImpl cfg = PolicyProvider.getPolicy();
		// The policy check runs after the switch, so it wins over whatever any state set above.
		if (!cfg.isReconnectAllowed()) {
			if (FragmentGalsarioAccount.LOG.vable()) FragmentGalsarioAccount.LOG.v("FragmentGalsarioAccount::UpdateViewRunnable::run force hide reconnect button");
			account.logStatView.setText(account.getResources().getString(R.string.oobe_loggedin_hit));
			account.reconnectButton.setVisibility(View.GONE);
			account.reconnectProgress.setVisibility(View.GONE);
		}
		if (cfg.shouldShowNotification()) {
			account.showNotification();
		}
	}
}
