package com.galsario.remote.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galsario.remote.utils.StLogger;

/**
 * Handler on the main thread for the progress messages of the background runs; subclasses
 * call this first and then handle their own message codes.
 */
public class ProgressHandler extends Handler {
	private static final StLogger logger = StLogger.instance("ST-Main", 3);

	public ProgressHandler() {
		// Bound to the main looper, so messages sent from any thread are handled on the UI thread.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (logger.vable()) {
			logger.v("ProgressHandler::handleMessage what:" + msg.what);
		}
	}
}
