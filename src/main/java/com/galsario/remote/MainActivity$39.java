/*
 * Runnable that sends MainActivity's offline broadcast with true.
 */
package com.galsario.remote;

class MainActivity$39 implements Runnable {
	final MainActivity activity;

	MainActivity$39(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.sendOfflineBroadcast(true);
	}
}
