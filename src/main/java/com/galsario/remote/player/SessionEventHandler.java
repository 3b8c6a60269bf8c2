package com.galsario.remote.player;

import android.content.Context;
import android.os.Handler;

import com.galsario.remote.business.mikroscan.R;

/**
 * Handler of session events; TouchMode ordinals are stored by serverlist, so keep the order.
 */
public class SessionEventHandler extends Handler {

	public enum TouchMode {
		/**
		 * The ordinals are stored, so add modes only at the end and never reorder them.
		 */
		GESTURE_MODE, TRACKPAD_MODE, WIN8_MODE, UNDEFINED_MODE;

		/**
		 * The mode's display name; an undefined mode reads as gesture mode, its fallback.
		 */
		public String toString(Context context) {
			switch (this) {
			case TRACKPAD_MODE:
				return context.getString(R.string.trackpad_mode);
			case WIN8_MODE:
				return context.getString(R.string.win8_mode);
			default:
				return context.getString(R.string.gesture_mode);
			}
		}
	}
}
