/*
 * Click listener that refreshes the server list, just as MainActivity$8 does.
 */
package com.galsario.remote;

import android.view.View;

class MainActivity$41 implements View.OnClickListener {
	final MainActivity activity;

	MainActivity$41(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.refreshServerList();
	}
}
