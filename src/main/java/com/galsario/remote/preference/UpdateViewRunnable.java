/*
 * Applies a login state to the account fragment's status text, reconnect button and progress bar,
 * then lets policy override the result. It touches views, so it has to run on the UI thread.
 */
package com.galsario.remote.preference;

import android.view.View;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.edition.AppConfigImpl;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.progress.STLoginState;

class UpdateViewRunnable implements Runnable {
	final FragmentGalsarioAccount fragment;
	public UpdateViewRunnable(FragmentGalsarioAccount fragment,STLoginState.State state) {
		this.fragment=fragment;
		this.state=state;
	}

	private STLoginState.State state;
	@Override
	public void run() {
		// Logged in shows a disabled reconnect button and logged out an enabled one. Any
		// in-progress state swaps the button for the progress bar. ST_UNKNOWN clicks the sign-out
		// button instead of changing views.
		switch (this.state){
			case ST_LOGIN:
				fragment.logStatText.setText(R.string.oobe_loggedin_hit);
				fragment.reconnectButton.setVisibility(View.VISIBLE);
				fragment.reconnectButton.setEnabled(false);
				fragment.reconnectProgressBar.setVisibility(View.GONE);
				break;
			case ST_LOGOUT:
				fragment.logStatText.setText(R.string.oobe_notloggedin_hit);
				fragment.reconnectButton.setVisibility(View.VISIBLE);
				fragment.reconnectButton.setEnabled(true);
				fragment.reconnectProgressBar.setVisibility(View.GONE);
				break;
			case ST_DOING_LOGIN: case ST_DOING_LOGOUT: case ST_DOING_CANCEL:
				fragment.logStatText.setText(R.string.oobe_notloggedin_hit);
				fragment.reconnectButton.setVisibility(View.GONE);
				fragment.reconnectProgressBar.setVisibility(View.VISIBLE);
				
				break;
			case ST_UNKNOWN:{
				fragment.signOutButton.performClick();
				break;
			}

			default:
				break;
		}
		
		// the policy may force the reconnect button to stay hidden
		AppConfigImpl config = PolicyProvider.getPolicy();
		// Runs after the switch, so when reconnect is not allowed it overrides every state: the
		// text reads logged in, and both the button and the progress bar are hidden.
		if (!config.isReconnectAllowed()) {
			if(fragment.logger.vable()) {
				fragment.logger.v("FragmentGalsarioAccount::UpdateViewRunnable::run force hide reconnect button");
			}
			
			fragment.logStatText.setText(fragment.getResources().getString(R.string.oobe_loggedin_hit));
			
			fragment.reconnectButton.setVisibility(View.GONE);
			fragment.reconnectProgressBar.setVisibility(View.GONE);
		}
		if (config.shouldShowNotification() ){
			fragment.showNotification();
		}
	}

		
}
