/*
 * Runnable that scrolls the server list to the entry one past the position stored in
 * MainActivity$12.
 */
package com.galsario.remote;

class MainActivity$12$1 implements Runnable {
	final MainActivity$12 outer;

	MainActivity$12$1(MainActivity$12 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		this.outer.activity.serverListView.smoothScrollToPosition(this.outer.position + 1);
	}
}
