/*
 * AuthFailedDialog subclass whose click runs the base handling first, then dismisses the dialog
 * and calls forceLogout(true).
 */
package com.galsario.remote;

import android.content.Context;
import android.content.DialogInterface;

import com.galsario.remote.dialog.AuthFailedDialog;

class MainActivity$24 extends AuthFailedDialog {
	final MainActivity activity;

	MainActivity$24(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		dialog.dismiss();
		this.activity.forceLogout(true);
	}
}
