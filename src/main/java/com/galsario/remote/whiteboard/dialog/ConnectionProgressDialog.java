/*
 * Shows a full-screen, transparent-themed progress dialog inflated from a layout, whose only
 * action is a cancel button that starts hidden. onCreate builds the view and wires the button to
 * onClick, which cancels the dialog.
 */
package com.galsario.remote.whiteboard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;

public class ConnectionProgressDialog extends Dialog implements
		View.OnClickListener {
	
	 private static final String TAG = "ST-View";
	private static final StLogger LOG = StLogger.instance(TAG, 3);

	private TextView messageView = null;
	private LinearLayout panel = null;
	private Button cancelButton = null;

	public ConnectionProgressDialog(Context context) {
		super(context, R.style.TransparentDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (LOG.vable())
			LOG.v("ConnectionProgressDialog::onCreate");

		// Inflated with a null parent, so the layout root's own layout params are dropped; the
		// window size set next decides the final size.
		View view = getLayoutInflater().inflate(R.layout.wb_initializing_progress,
				null);

		setContentView(view);

		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		messageView = (TextView) view.findViewById(R.id.message);
		panel = (LinearLayout) view.findViewById(R.id.panel);
		cancelButton = (Button) view.findViewById(R.id.cancel);
		// The button starts GONE and touching outside is turned off, so onClick's cancel path runs
		// only once other code makes the button visible.
		cancelButton.setVisibility(View.GONE);
		cancelButton.setOnClickListener(this);
		setCanceledOnTouchOutside(false);

		super.onCreate(savedInstanceState);
		
		if (LOG.vable())
			LOG.v("ConnectionProgressDialog::onCreate-");

	}

	@Override
	public void onClick(View v) {
		if (LOG.vable())
			LOG.v("ConnectionProgressDialog::onClick+");

		switch (v.getId()) {
		case R.id.cancel:
			// cancel() rather than dismiss(), so any cancel listener the owner set also fires.
			cancel();

			break;
		default:
			break;
		}
		if (LOG.vable())
			LOG.v("ConnectionProgressDialog::onClick-");

	}
}
