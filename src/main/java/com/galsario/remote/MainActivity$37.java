package com.galsario.remote;

import com.galsario.remote.serverlist.ServerListItem;

/**
 * Wakes the computer chosen in the wake dialog off the main thread, as WakeOnLanTask does for the
 * row's wake button: the cloud's wake request waits for its reply.
 */
class MainActivity$37 extends Thread {
	final MainActivity activity;
	final ServerListItem item;

	MainActivity$37(MainActivity activity, ServerListItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void run() {
		this.item.wakeUp(this.activity);
	}
}
