package com.galsario.remote.utils;

 class StTouchableToast$HideTask$HideRunnable implements Runnable {

		final StTouchableToast$HideTask task;

		StTouchableToast$HideTask$HideRunnable(StTouchableToast$HideTask task) {
			this.task = task;
		}

		@Override
		public void run () {
			this.task.toast.hideToast();
		}

}
