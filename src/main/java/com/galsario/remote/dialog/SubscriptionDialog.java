/*
 * Shows a subscription notice with two buttons: Close only dismisses, and OK opens a support web
 * page through an ACTION_VIEW intent and then dismisses.
 */
package com.galsario.remote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.galsario.remote.business.mikroscan.R;

public class SubscriptionDialog extends AlertDialog{

	public SubscriptionDialog(Context context) {
		super(context);
		// The context is cast to Activity and kept as the owner that starts the web-page intent.
		setOwnerActivity((Activity) context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Asks for a window without a title bar. This has to come before super.onCreate, since a
		// window feature cannot be requested once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setMessage( getContext().getString(R.string.feature_subscription_info));
		
		setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.close_button),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dismiss();

					}
				});
		
		setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.ok_button),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://support.example/entries/22456403"));
						
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						
						// If no activity can open the link, the exception is swallowed and the
						// dialog stays open.
						try {
							getOwnerActivity().startActivity(intent);
							dismiss();
						} catch (Exception e) {
						
						} 
					}
				});
		
		super.onCreate(savedInstanceState);
	}
}
