/*
 * Click listener that only records a RECONNECT event labelled GO_BACK through ActivityTracker; it
 * starts no connection and changes no state.
 */
package com.galsario.remote;

import android.content.DialogInterface;

import com.galsario.remote.analytics.ActivityTracker;

class MainActivity$15 implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainActivity$15(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivityTracker.trackEvent("RECONNECT", "GO_BACK");
	}
}
