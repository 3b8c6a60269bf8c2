/*
 * Progress handler that routes discovery messages by their what value: 1 counts and handles a
 * found server, 2 ends progress, 4 applies a server status, and 1028 refreshes the list.
 */
package com.galsario.remote;

import android.os.Bundle;
import android.os.Message;

import com.galsario.remote.progress.ProgressHandler;

class MainActivity$36 extends ProgressHandler {
	final MainActivity activity;

	MainActivity$36(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// The base handler runs first for every message, including values the switch ignores.
		super.handleMessage(message);
		switch (message.what) {
			case 1: {
				this.activity.progressCount++;
				Bundle data = message.getData();
				this.activity.handleServerFound(data);
				break;
			}
			case 2:
				this.activity.handleProgressDone();
				break;
			case 4: {
				Bundle data = message.getData();
				this.activity.handleServerStatus(data);
				break;
			}
			case 1028:
				this.activity.refreshServerList();
				break;
			default:
				break;
		}

	}
}
