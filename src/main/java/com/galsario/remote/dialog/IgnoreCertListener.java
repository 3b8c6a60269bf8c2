/*
 * On click, turns on the ignore-SSL-certificate flag of the current policy, which must be a
 * StePolicy because the result of getPolicy is cast to it.
 */
package com.galsario.remote.dialog;

import android.content.DialogInterface;

import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.edition.StePolicy;

public class IgnoreCertListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((StePolicy)PolicyProvider.getPolicy()).setIgnoreSslCert(true);
	}

}
