/*
 * Runnable that shows dialog 112 with an args bundle holding the task's taskState, its apiState
 * and the error text from Common.getTaskErrorMessage.
 */
package com.galsario.remote;

import android.os.Bundle;

import com.galsario.remote.cloud2.task.TaskResult;
import com.galsario.remote.utils.Common;

class MainActivity$31 implements Runnable {
	final MainActivity activity;
	final TaskResult task;

	MainActivity$31(MainActivity activity, TaskResult task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void run() {
		Bundle args = new Bundle();
		args.putInt("taskstate", this.task.taskState);
		args.putInt("apiState", this.task.apiState);
		args.putString("errMsg", Common.getTaskErrorMessage(this.task));

		// Exceptions from showDialog are swallowed, so if the dialog fails to appear, nothing
		// reports it.
		try {
			this.activity.showDialog(112, args);
		} catch (Exception e) {
			;
		}

	}
}
