/*
 * Shows a non-cancelable alert whose title depends on PolicyProvider.isSte() and whose single
 * positive button carries the logout label. The title, message and button are set in onCreate
 * before super.onCreate builds the dialog. Clicks on that button reach the empty onClick, so
 * pressing it just closes the dialog through AlertDialog's default button handling.
 */
package com.galsario.remote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.StLogger;

public class AuthFailedDialog extends AlertDialog implements
		DialogInterface.OnClickListener {
	private static final String TAG = "ST-View";
	private static final StLogger LOGGER = StLogger.instance(TAG, 3);
	

	public AuthFailedDialog(Context context) {
		super(context);
		// The context must be an Activity, because it is cast here to set the owner activity.
		setOwnerActivity((Activity) context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(LOGGER.vable()){
			LOGGER.v("BEAuthFailedDialog::onCreate-");
		}	
		if (PolicyProvider.isSte()) {
			setTitle(R.string.cloud_access_timeout_title);
		} else {
			setTitle(R.string.oobe_logintimeout_diag_title);
		}
		setMessage(this.getContext().getString(R.string.api_err_diag_desc));
		// Back presses and outside touches cannot close the dialog, which leaves the positive
		// button as the user's way to close it.
		setCancelable(false);
		setButton(DialogInterface.BUTTON_POSITIVE, this.getContext().getString(
				R.string.oobe_logout_button), this);
		super.onCreate(savedInstanceState);
		if(LOGGER.vable()){
			LOGGER.v("BEAuthFailedDialog::onCreate-");
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {	
	}	
}
