/*
 * Click listener that calls deselectOthers(null) on the server list adapter, then opens the file
 * manager.
 */
package com.galsario.remote;

import android.view.View;


class MainActivity$3 implements View.OnClickListener {
	final MainActivity activity;

	MainActivity$3(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.serverListAdapter.deselectOthers(null);
		this.activity.openFileManager();
	}
}
