package com.galsario.remote.iap.google;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * The service through which Google Play's older (v2) billing answers. That billing service's
 * interface (MarketBillingService) is not part of these sources, so nothing is sent to it.
 */
public class BillingService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		// A null binder means that clients binding to this service never receive an interface.
		return null;
	}

	/**
	 * Would tell Google Play that the notifications were handled; returns false, as nothing can
	 * be sent.
	 */
	public boolean confirmNotifications(int startId, ArrayList<String> notifyIds) {
		return false;
	}
}
