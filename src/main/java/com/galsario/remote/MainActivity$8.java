package com.galsario.remote;

import android.view.View;

/**
 * Refresh button handler.
 */
class MainActivity$8 implements View.OnClickListener {
	final MainActivity activity;

	MainActivity$8(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.refreshServerList();
	}
}
