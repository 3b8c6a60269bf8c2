/*
 * Listens for the auth-failed broadcast that PreferenceSettings registers it for, and passes the
 * broadcast's "Message" extra to that activity's showLoginError, which opens the login-error
 * dialog.
 */
package com.galsario.remote.preference.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class AuthFailedReceiver extends BroadcastReceiver {

	final PreferenceSettings settings;
	
	AuthFailedReceiver(PreferenceSettings p) {
		settings = p;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();

		if (settings.logger.vable()) settings.logger.v("FragmentGalsarioAccount::BroadcastReceiver:onReceive() intent.action:" + action);

		if (action.equals("BC_BE_BASE_AUTH_FAILED")) {
			final Bundle extras = intent.getExtras();
			// With no extras there is no message to read, so no dialog opens.
			if (extras == null)
				return;

			String msg = extras
					.getString("Message");
			settings.showLoginError(msg);
		}
	}
}
