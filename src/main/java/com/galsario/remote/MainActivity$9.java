/*
 * Runnable that ends a wake-and-connect attempt: while waitingForWake is set, it may close dialog
 * 100, cancel the connection and show dialog 109 with a null ExtraStr.
 */
package com.galsario.remote;

import android.os.Bundle;

class MainActivity$9 implements Runnable {
	final MainActivity activity;

	MainActivity$9(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (MainActivity.LOG.vable()) {
			MainActivity.LOG.v("MainActivity::WakeAndConnectCancel run");
		}

		if (this.activity.waitingForWake) {
			// Give up only if the woken server has not come online
			if (this.activity.wakeServer == null || !this.activity.wakeServer.getMacOnline()) {
				// dismissDialog throws if dialog 100 was never shown, and the catch lets the
				// cancel and dialog 109 still go ahead.
				try {
					this.activity.dismissDialog(100);
				} catch (Exception e) {
					;
				}

				this.activity.cancelConnect();
				Bundle args = new Bundle();
				args.putString("ExtraStr", null);
				this.activity.showDialog(109, args);
			}
		}

	}
}
