/*
 * Warns about an SSL certificate problem with a go-back button that dismisses the dialog. When
 * PolicyProvider.isSte() is true it also adds an ignore button wired to the IgnoreCertListener
 * passed in. setErrorMessage can replace the generic warning with text chosen by an error code
 * read from a Bundle.
 */
package com.galsario.remote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.edition.PolicyProvider;

public class CertErrorDialog extends AlertDialog {
	/**
	 * Bundle key under which setErrorMessage reads the integer error code.
	 */
	public static final String ERR_CODE_KEY = "CERT_ERR_CODE";
	private int errorCode;
	private IgnoreCertListener ignoreListener;

	public CertErrorDialog(Context context, DialogInterface.OnClickListener listener) {
		super(context);
		setOwnerActivity((Activity) context);
		// The listener must be an IgnoreCertListener and the context an Activity, because either
		// cast fails otherwise.
		ignoreListener = (IgnoreCertListener) listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate installs the dialog's content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setIcon(Build.VERSION.SDK_INT >= 11 ? R.drawable.ic_dialog_alert_holo_light : android.R.drawable.ic_dialog_alert);
		setMessage(this.getContext().getString(R.string.ssl_certificate_warning));
		setTitle(R.string.ssl_certificate_warning_title);
		setButton(DialogInterface.BUTTON_NEGATIVE, this.getContext().getString(
				R.string.ssl_certificate_goback), new CertErrorGoBackListener(this));
		if (PolicyProvider.isSte()){
			setButton(DialogInterface.BUTTON_POSITIVE, this.getContext().getString(
				R.string.ssl_certificate_ignore), ignoreListener);
		}
		super.onCreate(savedInstanceState);
	}

	public final void setErrorMessage(Bundle bundle) {
		int code = R.string.ssl_certificate_warning;
		// A null bundle leaves both the message and errorCode unchanged.
		if (bundle != null) {
			errorCode = bundle.getInt(ERR_CODE_KEY);
			// Code 10 selects ssl_certificate_expired and 12 selects
			// ssl_certificate_not_yet_valid; any other value, including the 0 that getInt returns
			// when the key is absent, keeps the generic warning.
			switch (errorCode) {
			case 10:
				code = R.string.ssl_certificate_expired;
				break;
			case 12:
				code = R.string.ssl_certificate_not_yet_valid;
				break;
			default:
				break;
			}
			setMessage(this.getContext().getString(code));
		}
	}
}
