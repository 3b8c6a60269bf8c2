/*
 * Offers to go on connecting to a server after a resolution warning: Continue asks MainActivity to
 * connect with the resolution check switched off, and Cancel does nothing. The owner calls
 * prepareDialog with a ServerBean under "macbean" after onCreate has run, because prepareDialog
 * uses the preferences and checkbox that onCreate sets up. The checkbox starts from the
 * never_prompt_resolution preference, defaulting to checked, and is saved back only on Continue.
 */
package com.galsario.remote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.galsario.remote.MainActivity;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.ServerStatusBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;

public class ResolutionDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private static final String TAG = "ST-View";
    private static final StLogger LOG = StLogger.instance(TAG, 3);
    
    /**
     * Set in onCreate and null before it.
     */
    private SharedPreferences prefs;
	private ServerBean serverBean ;
	
	/**
	 * The context must be the MainActivity, because onClick casts the owner to it to start the
	 * connection.
	 */
	public ResolutionDialog(Context context) {
		super(context);
		setOwnerActivity((Activity) context);
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	
    	if( LOG.vable() )
    		LOG.v("ResolutionDialog::onCreate+");
    	
		LayoutInflater inflater = this.getLayoutInflater();
		View contentView = inflater.inflate(R.layout.session_dialog_streamer_resolution_exceeded, null);
		setView(contentView);
		setIcon(Build.VERSION.SDK_INT >= 11 ? R.drawable.ic_dialog_alert_holo_light: android.R.drawable.ic_dialog_alert);
		setTitle(R.string.prompt_streamer_resolution_exceeded_title);
		setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.continue_button), this);
		setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel_button), this);
		
		this.prefs = Common.getSharedPreferences(getContext());
		
		if( LOG.vable() )
    		LOG.v("ResolutionDialog::onCreate-");
		
		super.onCreate(savedInstanceState);
    }
	

	public void prepareDialog(Bundle args) {

		if( LOG.vable() )
    		LOG.v("ResolutionDialog::onPrepareDialog+");
		
		// Kept so that onClick can pass the same server to connectToServer.
		serverBean = (ServerBean) args.getSerializable("macbean");
		
		CheckBox never_prompt = (CheckBox) findViewById(R.id.prompt_streamer_resolution_exceeded_checkbox);
		
		// With no stored value the box starts checked.
		never_prompt.setChecked(prefs.getBoolean("never_prompt_resolution", true));
		
		if( LOG.vable() )
    		LOG.v("ResolutionDialog::onPrepareDialog IP:" + serverBean.getMacIP() + " Addr:" + serverBean.getMacAddr());
		
		if( LOG.vable() )
    		LOG.v("ResolutionDialog::onPrepareDialog-");
	}
	
	
	public void onClick(DialogInterface dialog, int which) {

		if( LOG.vable() )
    		LOG.v("ResolutionDialog::onClick+");
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			CheckBox never_prompt = (CheckBox) findViewById(R.id.prompt_streamer_resolution_exceeded_checkbox);
			ServerStatusBean statusBean = new ServerStatusBean();
			// The status asks for a delayed connect and turns off the resolution check for this
			// attempt.
			statusBean.bNeedDelay = true;
			statusBean.bNeedChkResolution = false;
			((MainActivity) getOwnerActivity()).connectToServer(serverBean, statusBean);
			
			// The checkbox is saved only on Continue, after connectToServer has been called.
			prefs.edit().putBoolean("never_prompt_resolution", never_prompt.isChecked()).commit();
			
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		}
		
		if( LOG.vable() )
    		LOG.v("ResolutionDialog::onClick-");
	}

}
