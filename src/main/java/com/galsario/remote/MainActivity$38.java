/*
 * Runnable that calls tryAutoLogin on MainActivity when it runs.
 */
package com.galsario.remote;

class MainActivity$38 implements Runnable {
	final MainActivity activity;

	MainActivity$38(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.tryAutoLogin();
	}
}
