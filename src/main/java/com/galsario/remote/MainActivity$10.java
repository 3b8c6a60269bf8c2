/*
 * Cancel listener that aborts MainActivity's pending connection when its dialog is cancelled.
 */
package com.galsario.remote;

import android.content.DialogInterface;

class MainActivity$10 implements DialogInterface.OnCancelListener {
	final MainActivity activity;

	MainActivity$10(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.cancelConnect();
	}
}
