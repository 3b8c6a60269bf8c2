/*
 * Runs after ST_LOGIN: it updates the login state, calls scheduleRefresh(0L) and sends the offline
 * broadcast with false.
 */
package com.galsario.remote;

class MainActivity$35$1 implements Runnable {
	final MainActivity$35 outer;

	MainActivity$35$1(MainActivity$35 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		this.outer.activity.updateLoginState();
		this.outer.activity.scheduleRefresh(0L);
		this.outer.activity.sendOfflineBroadcast(false);
	}
}
