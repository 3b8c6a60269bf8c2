/*
 * Runnable that starts server discovery on MainActivity when run.
 */
package com.galsario.remote;

class MainActivity$34 implements Runnable {
	final MainActivity activity;

	MainActivity$34(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.discoverServers();
	}
}
