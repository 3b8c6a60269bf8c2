/*
 * Keeps one process-wide tracking switch and a count of started activities, both guarded by the
 * class lock because every method that changes them is static synchronized. Activities call
 * onActivityStart and onActivityStop from their own lifecycle, and the start call rereads the
 * preference, so a changed choice takes effect at the next activity start. The trackEvent
 * overloads all funnel into the map version, which logs only while the switch is on.
 */
package com.galsario.remote.analytics;

import android.app.Activity;
import android.content.Context;

import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Usage tracking: activity starts and stops and named events. Nothing is recorded unless the user
 * allows tracking (preference USRTRACK, default from the edition policy).
 */
public class ActivityTracker {
	private static final StLogger LOG = StLogger.instance("ST-Tracker", 3);

	private static boolean trackingEnabled = false;
	/**
	 * Never goes below zero, because a stop without a matching start leaves it at 0.
	 */
	private static int startedActivities = 0;

	private ActivityTracker() {
	}

	public static synchronized void setTrackingEnabled(Context context, Boolean enabled) {
		// A null Boolean counts as off.
		trackingEnabled = enabled != null && enabled;
	}

	/** Reads the user's choice each time an activity starts. */
	public static synchronized void onActivityStart(Activity activity) {
		// Replaces whatever setTrackingEnabled stored last.
		trackingEnabled = Common.getSharedPreferences(activity).getBoolean("USRTRACK",
				PolicyProvider.getPolicy().getUserTrackingDefault());
		startedActivities++;
		if (trackingEnabled && LOG.vable())
			LOG.v("start " + activity.getClass().getSimpleName() + " started:" + startedActivities);
	}

	public static synchronized void onActivityStop(Activity activity) {
		if (startedActivities > 0)
			startedActivities--;
		if (trackingEnabled && LOG.vable())
			LOG.v("stop " + activity.getClass().getSimpleName() + " started:" + startedActivities);
	}

	public static synchronized void trackEvent(String event, Map<String, String> params) {
		if (!trackingEnabled)
			return;
		if (LOG.iable())
			LOG.i("event " + event + " " + new HashMap<String, String>(params));
	}

	public static void trackEvent(String event, String key, String value) {
		trackEvent(event, Collections.singletonMap(key, value));
	}

	public static void trackEvent(String event, String action) {
		trackEvent(event, "ACTION", action);
	}
}
