package com.galsario.remote;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.progress.LogCollectProgress;

/**
 * Shown after a crash: collects the log at once (the activity sends it when collection ends),
 * and Cancel closes the report without sending.
 */
class CrashReportDialog extends ProgressDialog {
	private final CrashReportActivity activity;

	CrashReportDialog(Context context, CrashReportActivity activity) {
		super(context);
		this.activity = activity;
		setMessage(context.getString(R.string.send_log_progressing));
		setIndeterminate(true);
		setCancelable(false);
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel_button),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CrashReportDialog.this.activity.finishActivity();
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogCollectProgress.getInstance(getContext().getApplicationContext()).start(System.currentTimeMillis(), null);
	}
}
