/*
 * Runnable that refreshes MainActivity's discovery views when the handler runs it.
 */
package com.galsario.remote;

class MainActivity$33 implements Runnable {
	final MainActivity activity;

	MainActivity$33(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.updateDiscoveryViews();
	}
}
