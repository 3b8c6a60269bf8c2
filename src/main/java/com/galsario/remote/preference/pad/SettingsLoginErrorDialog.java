/*
 * Login-error dialog that PreferenceSettings shows as dialog 29. A button click runs the base
 * handling, dismisses the dialog and sends the owner activity back to login with the flag true.
 */
package com.galsario.remote.preference.pad;

import android.content.Context;
import android.content.DialogInterface;

import com.galsario.remote.dialog.AuthFailedDialog;
import com.galsario.remote.utils.Common;

class SettingsLoginErrorDialog extends AuthFailedDialog {
	SettingsLoginErrorDialog(PreferenceSettings s, Context context) {
		super(context);
		settings = s;
	}

	final PreferenceSettings settings;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		dialog.dismiss();
		Common.returnToLogin(this.getOwnerActivity(), true);
	}

}
