/*
 * Runnable that shows the list content when the server adapter has at least one item, and the
 * empty view when it has none.
 */
package com.galsario.remote;

class MainActivity$7$1 implements Runnable {
	final MainActivity$7 outer;

	MainActivity$7$1(MainActivity$7 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		if (this.outer.activity.serverListAdapter.getCount() > 0) {
			this.outer.activity.emptyView.showContent();
		} else {
			this.outer.activity.emptyView.showEmpty();
		}

	}
}
