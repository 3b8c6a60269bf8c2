package com.galsario.remote.utils;

import java.util.TimerTask;

 class StTouchableToast$HideTask extends TimerTask {
		final StTouchableToast toast;

		StTouchableToast$HideTask(StTouchableToast toast) {
			this.toast = toast;
		}

		@Override
		public void run() {
			this.toast.parentView.post(new StTouchableToast$HideTask$HideRunnable(this));
		}
	}
