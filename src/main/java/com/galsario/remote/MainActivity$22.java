/*
 * Dismiss listener that removes managed dialog 102, so the next showDialog(102) builds it again
 * instead of reusing the old instance.
 */
package com.galsario.remote;

import android.content.DialogInterface;

class MainActivity$22 implements DialogInterface.OnDismissListener {
	final MainActivity activity;

	MainActivity$22(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.activity.removeDialog(102);
	}
}
