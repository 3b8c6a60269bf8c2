/*
 * Help menu dialog with three item rows and a close button. Each row posts message 508 to the
 * owner's Handler, with arg1 set to the row number and arg2 set to 0, which matches ITEM_ONE to
 * ITEM_THREE. Tapping a row leaves the dialog open, so whether it closes is up to the handler's
 * receiver; only the close button dismisses it here.
 */
package com.galsario.remote.xpad.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.galsario.remote.business.mikroscan.R;

public class XpadHelpDialog extends AlertDialog{
	
	public static final int MODE_NONE	= 0;
	public static final int MODE_SINGLE	= 1;
	
	/**
	 * These equal the arg1 value each item row sends, 1 to 3.
	 */
	public static final int ITEM_ONE = 1;
	public static final int ITEM_TWO = 2;
	public static final int ITEM_THREE = 3;
	Handler handler;
	
	
	public XpadHelpDialog( Context context, Handler handler) {
		super(context);
		this.handler = handler;		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.gamepad_help_dialog,null);
        
		layout.findViewById(R.id.xpad_help_item_1).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage(508);
				msg.arg1 = 1;
				msg.arg2 = 0;
				handler.sendMessage(msg);
			}
		});
		layout.findViewById(R.id.xpad_help_item_2).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage(508);
				msg.arg1 = 2;
				msg.arg2 = 0;
				handler.sendMessage(msg);
			}
		});
		layout.findViewById(R.id.xpad_help_item_3).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage(508);
				msg.arg1 = 3;
				msg.arg2 = 0;
				handler.sendMessage(msg);
			}
		});
				
		layout.findViewById(R.id.xpad_help_close_button).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
        // Set after the listeners are wired but before super.onCreate, which installs this view as
        // the dialog content.
        setView(layout);
        super.onCreate(savedInstanceState);
		
	}




}
