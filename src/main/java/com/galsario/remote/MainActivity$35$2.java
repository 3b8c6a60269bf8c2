/*
 * Runnable that carries one login error message from MainActivity$35 and passes it to
 * sendBEBaseAuthFailedBroadcast on the handler's thread.
 */
package com.galsario.remote;

class MainActivity$35$2 implements Runnable {
	final MainActivity$35 outer;
	final String errorMessage;

	MainActivity$35$2(MainActivity$35 outer, String errorMessage) {
		this.outer = outer;
		this.errorMessage = errorMessage;
	}

	@Override
	public void run() {
		this.outer.activity.sendBEBaseAuthFailedBroadcast(this.errorMessage);
	}
}
