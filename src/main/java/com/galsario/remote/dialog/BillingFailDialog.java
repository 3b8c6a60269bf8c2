/*
 * Shows a billing-failure alert with OK and Cancel buttons, both routed to this class's own
 * onClick, where Cancel cancels the dialog and OK dismisses it. Everything is set up in onCreate
 * before super.onCreate, and the icon follows the platform version.
 */
package com.galsario.remote.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;

public class BillingFailDialog extends AlertDialog implements
		DialogInterface.OnClickListener {
	private static final String TAG = "ST-Main";
	private static final StLogger LOGGER = StLogger.instance(TAG, 3);
	

	public BillingFailDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(LOGGER.vable()){
			LOGGER.v("BillingFailDialog::onCreate");
		}
		setTitle(R.string.billing_failure_title);
		// On API level 11 and above the app's holo-light alert drawable is used; older versions
		// get the platform's default alert icon.
		setIcon(Build.VERSION.SDK_INT >= 11 ? R.drawable.ic_dialog_alert_holo_light : android.R.drawable.ic_dialog_alert);
		setMessage(this.getContext().getString(R.string.billing_failure_try_again));
		setButton(DialogInterface.BUTTON_POSITIVE, this.getContext().getString(
				R.string.ok_button), this);
		setButton(DialogInterface.BUTTON_NEGATIVE, this.getContext().getString(
				R.string.cancel_button), this);
		// A touch outside the window cancels the dialog, the same outcome as the Cancel button.
		setCanceledOnTouchOutside(true);
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel() notifies any cancel listener before dismissing, while dismiss() only closes, so
		// a caller can tell Cancel from OK.
		switch (which) {
		case BUTTON_NEGATIVE:
			cancel();
			break;
		case BUTTON_POSITIVE:
			dismiss();
			break;
		default:
			break;
		}
	}	
}
