/*
 * Help dialog that tells the owner's Handler to continue only when showNextItem was restored as
 * true. The OK button posts message 508 with arg1 2 and arg2 1, while a cancel posts message 109.
 * The flag comes only from restoreState, so it stays false for a fresh dialog and closing then
 * sends nothing.
 */
package com.galsario.remote.xpad.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.galsario.remote.business.mikroscan.R;

public class GamepadEditorHelpDialog extends AlertDialog{
	
	public static final String SHOW_NEXT_ITEM_KEY = "SHOW_NEXT_ITEM";
	boolean showNextItem = false;
	
	Handler handler;
	private OnCancelListener cancelListener = new OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
			if(showNextItem) {
				handler.obtainMessage(109).sendToTarget();
			}
		}
	};

	
	public GamepadEditorHelpDialog( Context context, Handler handler) {
		super(context);
		this.handler = handler;		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.gamepad_editor_help_view1,null);
        // setView has to run before super.onCreate, which installs the AlertDialog content from
        // the view set here.
        setView(layout);
        
		layout.findViewById(R.id.gamepad_help_item_ok).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(showNextItem) {
					// Same what and arg1 as XpadHelpDialog's second item, but arg2 is 1 here
					// rather than 0.
					Message msg = handler.obtainMessage(508);
					msg.arg1 = 2;
					msg.arg2 = 1;
					handler.sendMessage(msg);
				}
				dismiss();
			}
		});
        
        setOnCancelListener(cancelListener);
		
        super.onCreate(savedInstanceState);
        
		
	}


	public void restoreState(Bundle savedInstanceState) {
		showNextItem = savedInstanceState.getBoolean(SHOW_NEXT_ITEM_KEY);
	}

}
