/*
 * Dismiss listener that clears MainActivity's connecting flag and autoConnectPending, so a
 * dismissed dialog leaves no connection attempt marked as pending.
 */
package com.galsario.remote;

import android.content.DialogInterface;

class MainActivity$11 implements DialogInterface.OnDismissListener {
	final MainActivity activity;

	MainActivity$11(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.activity.setConnecting(false);
		this.activity.autoConnectPending = false;
	}
}
