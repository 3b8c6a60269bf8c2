/*
 * Dismiss listener that calls forceLogout with the visible flag fixed at construction, so one
 * instance logs out the same way on every dismissal.
 */
package com.galsario.remote;

import android.content.DialogInterface;

class MainActivity$28 implements DialogInterface.OnDismissListener {
	final MainActivity activity;
	final boolean visible;

	MainActivity$28(MainActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.activity.forceLogout(this.visible);
	}
}
