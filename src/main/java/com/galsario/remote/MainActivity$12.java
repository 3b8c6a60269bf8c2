/*
 * Posts a server-list scroll through the activity handler for each selection, sharing one runnable
 * and one position field.
 */
package com.galsario.remote;

import com.galsario.remote.serverlist.ServerListAdapter;

class MainActivity$12 implements ServerListAdapter.OnSelectListener {
	final MainActivity activity;
	private Runnable r;
	int position;

	MainActivity$12(MainActivity activity) {
		this.activity = activity;
		this.r = null;
		this.position = 0;
	}

	// Reuses a single runnable; only the target position is updated
	private Runnable scheduleScroll(int position) {
		if (this.r == null) {
			this.r = new MainActivity$12$1(this);
		}

		// The runnable reads position only when it runs, so two selections that come before it
		// runs both scroll to the later one; selecting 3 then 5 scrolls to 6 twice.
		this.position = position;
		return this.r;
	}

	@Override
	public void onSelect(int position) {
		this.activity.handler.post(this.scheduleScroll(position));
	}
}
