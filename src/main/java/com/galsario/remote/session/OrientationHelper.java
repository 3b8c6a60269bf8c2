/*
 * Locks an activity to its current orientation and later releases it. lockOrientation combines the
 * configuration orientation with the display rotation to pick one of four requested orientations.
 * On API levels up to FROYO, both reverse choices fall back to the plain ones. unlockOrientation
 * hands the choice back to the system, and dumpOrientation only logs.
 */
package com.galsario.remote.session;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Surface;

import com.galsario.remote.utils.StLogger;

public class OrientationHelper {
	private final StLogger log = StLogger.instance("ST-View", 3);
	
	private final Activity activity;
	private final int landscapeOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	private final int reverseLandscapeOrientation = Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	private final int portraitOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	private final int reversePortraitOrientation = Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;

	public OrientationHelper(Activity activity) {
		this.activity = activity;
	}

	public void lockOrientation() {

		if (log.vable())
			log.v("OrientationHelper::lock");

		int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		
		int resolvedOrientation = this.activity.getResources().getConfiguration().orientation;
		int rotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();

		// A landscape configuration at ROTATION_180 or ROTATION_270 locks to reverse landscape,
		// and at 0 or 90 to landscape. A portrait configuration at 90 or 180 locks to reverse
		// portrait, and at 0 or 270 to portrait.
		switch ( resolvedOrientation ) {
		case Configuration.ORIENTATION_LANDSCAPE:
			if ( rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270 ) {
				orientation = this.reverseLandscapeOrientation;
				if ( log.vable() )
					log.v("OrientationHelper::lock SCREEN_ORIENTATION_REVERSE_LANDSCAPE");
			}
			else {
				orientation = this.landscapeOrientation;
				if ( log.vable() )
					log.v("OrientationHelper::lock SCREEN_ORIENTATION_LANDSCAPE");
			}
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			if ( rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_180 ) {
				orientation = this.reversePortraitOrientation;
				if ( log.vable() )
					log.v("OrientationHelper::lock SCREEN_ORIENTATION_REVERSE_PORTRAIT");
			}
			else {
				orientation = this.portraitOrientation;
				if ( log.vable() )
					log.v("OrientationHelper::lock SCREEN_ORIENTATION_PORTRAIT");
			}
			break;
		default:
			// Any other configuration value gets sensor landscape, which still allows either
			// landscape direction.
			orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			break;
		}

		this.activity.setRequestedOrientation(orientation);
	}
	
	public void unlockOrientation() {

		if (log.vable())
			log.v("OrientationHelper::unlock");
		
		this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	/**
	 * Logs the configuration orientation and rotation without changing anything; values not
	 * covered by a case log nothing.
	 */
	public void dumpOrientation() {
		int resolvedOrientation = this.activity.getResources().getConfiguration().orientation;
		int rotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();

		switch ( resolvedOrientation ) {
		case Configuration.ORIENTATION_PORTRAIT:
			if (log.vable())
				log.v("OrientationHelper::dump ORIENTATION_PORTRAIT");
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			if (log.vable())
				log.v("OrientationHelper::dump ORIENTATION_LANDSCAPE");
			break;
		}
		
		switch ( rotation ) {
		case Surface.ROTATION_0:
			if (log.vable())
				log.v("OrientationHelper::dump ROTATION_0");
			break;
		case Surface.ROTATION_90:
			if (log.vable())
				log.v("OrientationHelper::dump ROTATION_90");
			break;
		case Surface.ROTATION_180:
			if (log.vable())
				log.v("OrientationHelper::dump ROTATION_180");
			break;
		case Surface.ROTATION_270:
			if (log.vable())
				log.v("OrientationHelper::dump ROTATION_270");
			break;
		}
	}
}
