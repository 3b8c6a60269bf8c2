package com.galsario.remote.utils;

public  interface StTouchableToast$OnToastDismissListener {
		/**
		 * Called after the toast is removed from its parent.
		 */
		public abstract void onDismiss();
	}
