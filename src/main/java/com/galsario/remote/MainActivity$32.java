/*
 * Runnable that picks dialog 111 or 112 from the task state and shows it, with only taskState in
 * the args.
 */
package com.galsario.remote;

import android.os.Bundle;

import com.galsario.remote.cloud2.task.TaskResult;

class MainActivity$32 implements Runnable {
	final MainActivity activity;
	final TaskResult task;

	MainActivity$32(MainActivity activity, TaskResult task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void run() {
		int dialogId;
		// Only taskState 8 selects 111; any other value, such as 3, selects 112.
		if (this.task.taskState == 8) {
			dialogId = 111;
		} else {
			dialogId = 112;
		}

		Bundle args = new Bundle();
		args.putInt("taskstate", this.task.taskState);

		try {
			this.activity.showDialog(dialogId, args);
		} catch (Exception e) {
			;
		}

	}
}
