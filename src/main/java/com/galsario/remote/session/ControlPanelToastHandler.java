/*
 * Shows image-only toasts for control bar changes, chosen by message code. Sharp-to-smooth and
 * smooth-to-sharp each take two frames. The first message shows a new toast with frame 01 and
 * queues the second 500 ms later, which swaps frame 02 into the same ImageView. Each showToast
 * replaces toast and toastImage with new objects.
 */
package com.galsario.remote.session;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.galsario.remote.business.mikroscan.R;

class ControlPanelToastHandler extends Handler {
	public static final int				MSG_TOAST_SHARP_TO_SMOOTH_1	= 100;
	public static final int				MSG_TOAST_SHARP_TO_SMOOTH_2	= 101;
	public static final int				MSG_TOAST_SMOOTH_TO_SHARP_1	= 102;
	public static final int				MSG_TOAST_SMOOTH_TO_SHARP_2	= 103;
	public static final int				MSG_TOAST_LOCK_ORIENTATION	= 104;
	public static final int				MSG_TOAST_UNLOCK_ORIENTATION= 105;
	public static final int				MSG_TOAST_MUTE				= 106;
	public static final int				MSG_TOAST_UNMUTE			= 107;
	
	/* package */final ControlPanel		panel;
	
	/**
	 * Null until the first showToast. The frame-2 messages rely on toastImage having been set by
	 * an earlier frame-1 message.
	 */
	private Toast						toast					= null;
	private ImageView					toastImage;

	ControlPanelToastHandler(ControlPanel panel) {
		this.panel = panel;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_TOAST_SHARP_TO_SMOOTH_1:
			showToast(R.drawable.toast_sharp_to_smooth_01);
			// Example: message 100 shows frame 01 now, and message 101 shows 02 about 500 ms
			// later. If another frame-1 message replaces toastImage in between, the swap lands on
			// the newer toast.
			sendEmptyMessageDelayed(MSG_TOAST_SHARP_TO_SMOOTH_2, 500);
			break;
		case MSG_TOAST_SHARP_TO_SMOOTH_2:
			updateToastImage(R.drawable.toast_sharp_to_smooth_02);
			break;
		case MSG_TOAST_SMOOTH_TO_SHARP_1:
			showToast(R.drawable.toast_smooth_to_sharp_01);
			sendEmptyMessageDelayed(MSG_TOAST_SMOOTH_TO_SHARP_2, 500);
			break;
		case MSG_TOAST_SMOOTH_TO_SHARP_2:
			updateToastImage(R.drawable.toast_smooth_to_sharp_02);
			break;
		case MSG_TOAST_LOCK_ORIENTATION:
			showToast(R.drawable.toast_switchto_lock_orientation);
			break;
		case MSG_TOAST_UNLOCK_ORIENTATION:
			showToast(R.drawable.toast_switchto_unlock_orientation);
			break;
		case MSG_TOAST_MUTE:
			showToast(R.drawable.toast_mute);
			break;
		case MSG_TOAST_UNMUTE:
			showToast(R.drawable.toast_unmute);
			break;
		default:
			break;
		}
	}

	private void showToast(int resId) {
		toastImage = new ImageView(panel.context);
		toastImage.setImageResource(resId);

		toast = new Toast(panel.context);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setView(toastImage);
		toast.show();
	}

	private void updateToastImage(int resId) {
		toastImage.setImageResource(resId);
	}
}
