/*
 * Clears MainActivity.discovering and redraws the discovery views, which ends discovery after a
 * state change that is not a login.
 */
package com.galsario.remote;

class MainActivity$35$3 implements Runnable {
	final MainActivity$35 outer;

	MainActivity$35$3(MainActivity$35 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		this.outer.activity.discovering = false;
		this.outer.activity.updateDiscoveryViews();
	}
}
