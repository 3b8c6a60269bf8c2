/*
 * Runs on the activity handler after a feature update, and redraws the feature views and the
 * banner before the dialog check.
 */
package com.galsario.remote;

import com.galsario.remote.cloud.portal.FeatureChecker;
import com.galsario.remote.edition.PolicyProvider;

class MainActivity$1$1 implements Runnable {
	final MainActivity$1 activity;

	MainActivity$1$1(MainActivity$1 outer) {
		this.activity = outer;
	}

	@Override
	public void run() {
		this.activity.activity.updateFeatureViews();
		this.activity.activity.updateStbBanner();
		// Dialog 113 is shown only when isStb() is true and isTpJoined() is false; if showDialog
		// fails, the error is logged and ignored.
		if (PolicyProvider.isStb() && !FeatureChecker.getInstance().isTpJoined()) {
			try {
				this.activity.activity.showDialog(113);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
