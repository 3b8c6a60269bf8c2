/*
 * Adapter observer that posts one runnable, built once in the constructor, on both change and
 * invalidation to switch between the list and the empty view.
 */
package com.galsario.remote;

import android.database.DataSetObserver;

class MainActivity$7 extends DataSetObserver {
	final MainActivity activity;
	private Runnable r;

	MainActivity$7(MainActivity activity) {
		this.activity = activity;
		this.r = new MainActivity$7$1(this);
	}

	@Override
	public void onChanged() {
		this.activity.handler.post(this.r);
		super.onChanged();
	}

	@Override
	public void onInvalidated() {
		this.activity.handler.post(this.r);
		super.onInvalidated();
	}
}
