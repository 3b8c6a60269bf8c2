/*
 * Observer that forwards feature updates to MainActivity; Observable calls update on the notifying
 * thread, so the UI work is posted to the handler.
 */
package com.galsario.remote;

import java.util.Observable;
import java.util.Observer;

class MainActivity$1 implements Observer {
	final MainActivity activity;

	MainActivity$1(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object arg) {
		if (MainActivity.LOG.vable()) {
			MainActivity.LOG.v("MainActivity::FeatureObserverUpdate");
		}

		// Each update posts a new MainActivity$1$1, so several quick updates each cause a full
		// refresh.
		this.activity.handler.post(new MainActivity$1$1(this));
	}
}
