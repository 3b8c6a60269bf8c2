/*
 * Click listener that passes MainActivity.selectedServerItem to connectToWakeServer; that item is
 * the one MainActivity$40 stores on each server click.
 */
package com.galsario.remote;

import android.content.DialogInterface;

class MainActivity$19 implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainActivity$19(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.connectToWakeServer(this.activity.selectedServerItem);
	}
}
