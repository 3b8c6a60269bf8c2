/*
 * Click listener that calls deselectOthers(null) on the server list adapter, then opens the
 * feature shop.
 */
package com.galsario.remote;

import android.view.View;


class MainActivity$2 implements View.OnClickListener {
	final MainActivity activity;

	MainActivity$2(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.serverListAdapter.deselectOthers(null);
		this.activity.openFeatureShop();
	}
}
