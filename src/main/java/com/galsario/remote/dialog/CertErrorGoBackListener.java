/*
 * Dismisses the CertErrorDialog it was built with when the go-back button is pressed, whichever
 * button value arrives.
 */
package com.galsario.remote.dialog;

import android.content.DialogInterface;

class CertErrorGoBackListener implements DialogInterface.OnClickListener {
	final CertErrorDialog dialog;

	CertErrorGoBackListener(CertErrorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
	
}
