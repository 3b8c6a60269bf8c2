/*
 * Click listener that opens settings and leaves the server-list selection as it is.
 */
package com.galsario.remote;

import android.view.View;

class MainActivity$4 implements View.OnClickListener {
	final MainActivity activity;

	MainActivity$4(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.openSettings();
	}
}
