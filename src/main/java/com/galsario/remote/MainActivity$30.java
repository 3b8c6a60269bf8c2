/*
 * Runnable that shows dialog 110 on MainActivity and drops any exception showDialog throws.
 */
package com.galsario.remote;

class MainActivity$30 implements Runnable {
	final MainActivity activity;

	MainActivity$30(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			this.activity.showDialog(110);
		} catch (Exception e) {
			;
		}

	}
}
