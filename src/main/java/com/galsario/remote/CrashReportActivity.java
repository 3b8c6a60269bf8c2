/*
 * Shows a crash-report dialog while logs are collected, then sends the log and closes. onCreate
 * reads the stack trace from the launching intent, registers a listener on the shared
 * LogCollectProgress, and only then shows the dialog. When a state of 3 or 5 arrives, the listener
 * stops collection, hands the trace and progress object to StCrashHandler.sendLog, and finishes
 * the activity.
 */
package com.galsario.remote;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.galsario.remote.bean.ProgressStateBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.progress.LogCollectProgress;
import com.galsario.remote.progress.ProgressState;
import com.galsario.remote.utils.StCrashHandler;
import com.galsario.remote.utils.StLogger;

public class CrashReportActivity extends Activity {
	
	private static final String TAG = "ST-CrashReport";
	private static final StLogger mLogger;
	
	private static final int CRASH_DIALOG_ID = 100;

	private int mCounter = 0;

	LogCollectProgress progressManager;

	private StCrashHandler crashHandler; 
	private String stackTrace;
	
	static {
		mLogger = StLogger.instance(TAG, 3);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (mLogger.vable()) {
			mLogger.v("CrashReportActivity::onCreate+");
		}
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.crash_report);
		
		crashHandler = StCrashHandler.getInstance();
		
		// The launching intent must carry extras; a missing StackTrace key yields a null trace
		// that is passed on to sendLog.
		stackTrace = this.getIntent().getExtras().getString("StackTrace");

		this.progressManager = LogCollectProgress.getInstance(getApplicationContext());
		this.progressManager.setListener(new ProgressState.OnStateChangedListener() {
			@Override
			public void onStateChanged(ProgressStateBean state) {
				// Any other state is ignored, so the activity stays open until one of these two
				// arrives.
				if (3 == state.State || 5 == state.State) {
					progressManager.stop();
					reportCrash();
					finishActivity();
				}
			}
		});
		// The dialog starts the collection, so it shows once the listener is set.
		this.showDialog(CRASH_DIALOG_ID);
		
		if (mLogger.vable()) {
			mLogger.v("CrashReportActivity::onCreate-");
		}
	}
	
	@Override
	protected void onDestroy() {
		// Detaches from the shared progress object so later state changes don't call back into
		// this destroyed activity.
		this.progressManager.setListener(null);
		super.onDestroy();
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		
		switch(id) {
		case CRASH_DIALOG_ID:
			dialog = new CrashReportDialog(this, this);
			break;
		}
		
		return dialog;
	}
	
	final void finishActivity() {
		this.finish();
	}
	
	final void reportCrash() {
		crashHandler.sendLog(this, this.progressManager, stackTrace);		
	}

}
