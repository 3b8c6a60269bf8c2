/*
 * Dialog that only shows the trigger mode layout; it wires no listeners and reports nothing back.
 */
package com.galsario.remote.xpad.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.galsario.remote.business.mikroscan.R;

public class XpadTriggerModeDialog extends AlertDialog {

	public XpadTriggerModeDialog(Context context) {

		super(context);


	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.gamepad_trigger_mode_dialog, null);
        
        // The view must be set before super.onCreate installs the dialog content.
        setView(layout);
        super.onCreate(savedInstanceState);
		
	}

}
