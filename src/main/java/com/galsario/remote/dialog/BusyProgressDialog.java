package com.galsario.remote.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Progress dialog shown while the app waits on the cloud or a background run.
 */
public class BusyProgressDialog extends ProgressDialog {

	public BusyProgressDialog(Context context) {
		super(context);
	}

	/** Before each showing: a "message" in args replaces the text shown. */
	public void prepare(Dialog dialog, Bundle args) {
		// Without a "message" key the earlier text stays; dialog must be a ProgressDialog or the
		// cast throws.
		if (args != null && args.containsKey("message")) {
			((ProgressDialog) dialog).setMessage(args.getString("message"));
		}
	}
}
