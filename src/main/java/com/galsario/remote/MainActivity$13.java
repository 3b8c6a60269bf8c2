/*
 * Show listener that sets MainActivity.dialogShown to true once its dialog is on screen.
 */
package com.galsario.remote;

import android.content.DialogInterface;

class MainActivity$13 implements DialogInterface.OnShowListener {
	final MainActivity activity;

	MainActivity$13(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		this.activity.dialogShown = true;
	}
}
