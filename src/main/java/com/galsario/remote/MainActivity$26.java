/*
 * Click listener that dismisses its dialog and then calls forceLogout(false), the same call
 * MainActivity$35 makes for ST_UNKNOWN.
 */
package com.galsario.remote;

import android.content.DialogInterface;

class MainActivity$26 implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainActivity$26(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.forceLogout(false);
	}
}
