/*
 * Full-screen transparent help overlay that shows a toolbar mock-up with a fixed profile name and
 * reports back to its owner through the Handler given at construction. Closing it sends message
 * 109 only if hintFinished is true, and only restoreState sets that flag from a saved Bundle. A
 * caller must therefore call restoreState before the user closes the dialog for the message to go
 * out. The OK button and a cancel (back key or touch outside) both lead to the same message, at
 * most once per close.
 */
package com.galsario.remote.xpad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.session.ScrollPanel;
import com.galsario.remote.utils.Common;

public class BrowsingToolsHelpDialog extends Dialog {
	
	Handler handler;
	/**
	 * Stays false unless restoreState reads true; while false, closing the dialog sends nothing.
	 */
	boolean hintFinished = false;
	public static final String HELP_HINT_FINISH_KEY = "HELP_HINT_FINISH";
	
	private static final String PROFILE_NAME = "Browsing Tools(Win)";
	private SharedPreferences preferences = null;
	
	/**
	 * Runs only on cancel, not on the dismiss() from the OK button, so the two close paths never
	 * both send 109.
	 */
	private OnCancelListener cancelListener = new OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
			if(hintFinished) {
				handler.obtainMessage(109).sendToTarget();
			}
		}
	};

	public BrowsingToolsHelpDialog( Context context, Handler handler) {
		super(context,R.style.TransparentLightDialog);
		this.handler = handler;		
		preferences = Common.getSharedPreferences(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(true);
		setContentView(R.layout.gamepad_editor_help_view2);
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		findViewById(R.id.gamepad_help_item_ok).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(hintFinished) {
					handler.obtainMessage(109).sendToTarget();
				}
				dismiss();
			}
		});
		
		findViewById(R.id.xpad_toolbar_profilename_layout).setBackgroundResource(R.drawable.xpad_toolbar_profilename_bg_highlight);
		findViewById(R.id.xpad_toolbar).setBackgroundResource(R.drawable.xpad_oobe_toolbar_bg);
		((ScrollPanel)findViewById(R.id.xpad_toolbar_scrollpanel)).setForceNoScroll(true);
		
		((TextView)findViewById(R.id.profile_name)).setText(PROFILE_NAME);
		
        setOnCancelListener(cancelListener);

		
	}


	/**
	 * getBoolean yields false when the key is absent, so a Bundle without it clears the flag; a
	 * null Bundle throws here.
	 */
	public void restoreState(Bundle savedInstanceState) {
		hintFinished = savedInstanceState.getBoolean(HELP_HINT_FINISH_KEY);
		
	}

}
