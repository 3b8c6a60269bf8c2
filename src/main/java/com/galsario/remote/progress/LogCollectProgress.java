/*
 * Runs log collection as a progress state. onStarted creates and starts an STLogCollectorThread
 * bound to the stored context, and each state the thread reports goes straight to setStatus.
 * onStopping interrupts and joins that thread on a separate thread, then reports idle. The static
 * createShareIntent builds a send intent addressed to the policy contact address, with the text
 * from STLogCollectorThread.buildMailBody as its body.
 */
package com.galsario.remote.progress;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.galsario.remote.bean.ProgressStateBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.edition.PolicyProvider;

public class LogCollectProgress  extends ProgressState implements STLogCollectorThread.OnStateChangedListener{
	private static LogCollectProgress instance = null;
	STLogCollectorThread collectorThread = null;
	private Context context;
	
	public LogCollectProgress(Context context){
		this.context = context;
	}
	
	public static synchronized LogCollectProgress getInstance(Context context) {
		if (null == instance) {
			instance = new LogCollectProgress(context);
        }
		return instance;
	}
	
	private static String readLogText(Context context){
		return STLogCollectorThread.buildMailBody(context);
	}
	
	/**
	 * A null or empty action falls back to ACTION_SEND. The subject is the contact mail title
	 * resource formatted with the app name taken from the active policy.
	 */
	public static Intent createShareIntent(Context context, String action){
		if(TextUtils.isEmpty(action))
			action = Intent.ACTION_SEND;
		
		Resources res = context.getResources();
		String appName = res.getString(PolicyProvider.getPolicy().getAppNameResId());
		
		String to = PolicyProvider.getPolicy().getContactEmail();
		String subject = String.format(res.getString(R.string.contact_mail_title), appName);

		Intent intent = new Intent(action);
		intent.setType("plain/text");
		
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { to });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, readLogText(context));
		
		// FLAG_ACTIVITY_NO_HISTORY keeps the started activity out of the history stack once the
		// user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		return intent;
	}
	
	/**
	 * This getter and getLogContent return null until onStarted has created a collector thread.
	 * After that they read from the latest thread.
	 */
	public String dispatchState() {
		return (null != collectorThread) ? collectorThread.getFileName() : null;
	}

	public String getLogContent(){
		return (null != collectorThread) ? collectorThread.getFilePath() : null;
	}
	
	public void stopCollect(){
		if(null != collectorThread)
			collectorThread.removeOldLogs();
	}
	
	@Override
	protected void onStarted(Bundle bundle) {
		super.onStarted(bundle);
		collectorThread = new STLogCollectorThread(context);
		collectorThread.setOnStateChangedListener(this);
		collectorThread.start();
	}

	@Override
	protected void onStopping() {
		super.onStopping();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Any exception from the interrupt or join is swallowed, so idle is always
					// reported once this runnable ends.
					collectorThread.interrupt();
					collectorThread.join();
				} catch (Exception e) {}
				setStatus(STATE_IDLE, 0);
			}
		}).start();
	}

	@Override
	public void onStateChanged(ProgressStateBean stateBean) {
		setStatus(stateBean.State, stateBean.Error);
	}
}
