package com.galsario.remote;

import android.app.Application;

import com.galsario.remote.iap.common.FeatureShop;
import com.galsario.remote.utils.StCrashHandler;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.SystemInfo;

/**
 * The application: at start it installs the crash report handler, reads the device
 * information, creates the feature shop for the market type, loads the native libraries and
 * checks once for OpenSL ES audio.
 */
public class RemoteApp extends Application {
	private static final StLogger LOG = StLogger.instance("ST-Main", 3);

	private boolean openSlesAvailable = false;

	@Override
	public void onCreate() {
		super.onCreate();
		StCrashHandler.getInstance().register(this);
		SystemInfo.initialize(this);
		FeatureShop.createInstance(this);
		JNILib.init();
		try {
			openSlesAvailable = JNILib.nativeAudioCheck();
		} catch (UnsatisfiedLinkError e) {
			if (LOG.eable()) LOG.e("RemoteApp::onCreate no native audio check: " + e);
		}
	}

	/** Whether the device can play session audio through OpenSL ES (low-latency audio). */
	public boolean isOpenSlesAvailable() {
		return openSlesAvailable;
	}
}
