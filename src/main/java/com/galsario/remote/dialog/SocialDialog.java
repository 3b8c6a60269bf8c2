/*
 * Builds one of two prompts from an id fixed at construction: id 10 asks the user to rate the app,
 * id 23 asks them to share it, and any other id leaves a bare dialog. Each prompt has three
 * buttons. The positive button clears the ASK_RATING or ASK_SHARE flag and opens the rating link
 * or MainActivity's share flow. The negative button only clears the flag, and the neutral button
 * only dismisses. Every press is tracked through ActivityTracker, and a dismiss listener adds one
 * to a counter in preferences whenever the prompt closes, whichever way it closes.
 */
package com.galsario.remote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.galsario.remote.MainActivity;
import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;

public class SocialDialog extends AlertDialog {

    private static final StLogger LOG = StLogger.instance("ST-View", 3);
    
	private int dialogId;
	

	/**
	 * The owner is passed apart from the context. Preferences are read through the owner, and the
	 * share path casts it to MainActivity.
	 */
	public SocialDialog(Context context, Activity owner, int dialogId) {
		super(context);
		setOwnerActivity(owner);
		this.dialogId = dialogId;
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		if (LOG.vable())
			LOG.v("SocialDialog::onCreate+ id:" + dialogId);
		switch (dialogId) {
		case 10:
			// The app name is filled into the rating_message format string.
			String msg = String.format(
					getContext().getString(R.string.rating_message),
					Common.getAppName());
			setTitle(R.string.rating_title);
			setMessage(msg);
			setButton(DialogInterface.BUTTON_POSITIVE, getContext()
					.getString(R.string.rating_yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences prefs = Common.getSharedPreferences(getOwnerActivity());
							
							ActivityTracker.trackEvent("RATING", "RATE_IT_NOW");
							
							// ASK_RATING is cleared before the launch, so it stays false even if
							// startActivity then fails.
							prefs.edit().putBoolean("ASK_RATING", false).commit();

							Intent intent = new Intent(Intent.ACTION_VIEW, Common.getRatingUri(getContext()));
							
							// FLAG_ACTIVITY_NO_HISTORY keeps the opened activity out of the back
							// stack once the user leaves it.
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							
							// If startActivity throws, for example when nothing can open the link,
							// the exception is swallowed and dismiss is skipped, so the dialog
							// stays open.
							try {
								getOwnerActivity().startActivity(intent);
								dismiss();
							} catch (Exception e) {

							}			
						}
					});

			setButton(DialogInterface.BUTTON_NEGATIVE, getContext()
					.getString(R.string.rating_no),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences prefs = Common.getSharedPreferences(getOwnerActivity());
							
							ActivityTracker.trackEvent("RATING", "DONT_ASK_AGAIN");
							
							prefs.edit().putBoolean("ASK_RATING", false).commit();
							dismiss();

						}
					});

			// This button stores nothing itself; the dismiss listener below does the counting.
			setButton(DialogInterface.BUTTON_NEUTRAL, getContext()
					.getString(R.string.rating_remind_me_later),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							
							ActivityTracker.trackEvent("RATING", "REMIND_ME_LATER");
							
							dismiss();

						}
					});
			
			// Runs on every dismissal, including those from the other two buttons, so
			// ASK_RATING_LATER rises by one each time, for example from 0 to 1 on the first close.
			setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				public void onDismiss(DialogInterface dialog) {
					
					SharedPreferences prefs = Common.getSharedPreferences(getOwnerActivity());
					
					int remind = prefs.getInt("ASK_RATING_LATER", 0) + 1;
					
					prefs.edit().putInt("ASK_RATING_LATER", remind).commit();
				}
			});

			break;
		case 23:
			setTitle(R.string.app_galsario);
            setMessage( getContext().getString(R.string.share_message));
            
            // Same counting as the rating prompt, under ASK_SHARE_LATER.
            setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				public void onDismiss(DialogInterface dialog) {
					
					SharedPreferences prefs = Common.getSharedPreferences(getOwnerActivity());
					
					int remind = prefs.getInt("ASK_SHARE_LATER", 0) + 1;
					
					prefs.edit().putInt("ASK_SHARE_LATER", remind).commit();
				}
			});

			setButton(DialogInterface.BUTTON_POSITIVE, getContext()
					.getString(R.string.share_yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences prefs = Common.getSharedPreferences(getOwnerActivity());
							
							// Tracked under SHARE with the same action names the rating prompt
							// uses.
							ActivityTracker.trackEvent("SHARE", "RATE_IT_NOW");
							
							prefs.edit().putBoolean("ASK_SHARE", false).commit();
							
				            // If the owner is not MainActivity or sharing throws, the exception is
				            // swallowed and the dialog stays open.
				            try{
				            	((MainActivity)getOwnerActivity()).shareThisApp();
				            	dismiss();			            	
				            }           		
				            		
				            catch(Exception e){
				            	
				            }

						}
					});

			setButton(DialogInterface.BUTTON_NEGATIVE, getContext()
					.getString(R.string.rating_no),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences prefs = Common.getSharedPreferences(getOwnerActivity());
							
							ActivityTracker.trackEvent("SHARE", "DONT_ASK_AGAIN");
							
							prefs.edit().putBoolean("ASK_SHARE", false).commit();
							dismiss();

						}
					});

			setButton(DialogInterface.BUTTON_NEUTRAL, getContext()
					.getString(R.string.rating_remind_me_later),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							
							ActivityTracker.trackEvent("SHARE", "REMIND_ME_LATER");
							
							dismiss();

						}
					});
			break;
		default:
			break;
		}

		// All content is set before super.onCreate, so AlertDialog builds its layout with it.
		super.onCreate(savedInstanceState);
		if (LOG.vable())
			LOG.v("SocialDialog::onCreate-");
	}

}
