/*
 * Click listener for a MainActivity dialog whose onClick is empty, so the button runs no code of
 * its own.
 */
package com.galsario.remote;

import android.content.DialogInterface;

class MainActivity$17 implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainActivity$17(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
