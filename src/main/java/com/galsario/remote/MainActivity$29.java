package com.galsario.remote;

import java.util.List;

import com.galsario.remote.cloud2.task.TaskResult;

/**
 * Broadcasts the task's auth failure with its first error message.
 */
class MainActivity$29 implements Runnable {
	final MainActivity activity;
	final TaskResult task;

	MainActivity$29(MainActivity activity, TaskResult task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void run() {
		List errors = (List) this.task.extraData.getSerializable("BUNDLE_KEY_ERRORS");
		String errorMessage;
		// Only the first reported error is shown
		if (errors != null && errors.isEmpty() == false) {
			errorMessage = (String) errors.get(0);
		} else {
			// With no or an empty error list, null is broadcast as the message.
			errorMessage = null;
		}

		this.activity.sendBEBaseAuthFailedBroadcast(errorMessage);
	}
}
