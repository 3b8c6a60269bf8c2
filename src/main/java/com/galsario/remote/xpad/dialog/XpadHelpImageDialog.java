/*
 * Dialog showing a help image; once shown, its window is resized to the pixel size the image will
 * have on this screen. The portrait or landscape drawable is picked from the current orientation,
 * and the OK button only dismisses the dialog.
 */
package com.galsario.remote.xpad.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.galsario.remote.business.mikroscan.R;

public class XpadHelpImageDialog extends AlertDialog {

	@SuppressWarnings("unused")
	private Handler handler;

	public XpadHelpImageDialog(Context context, Handler handler)
	{
		super(context);
		this.handler = handler;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.gamepad_editor_help_view3,null);
        setView(layout);
        
		layout.findViewById(R.id.gamepad_help_item_ok).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Sizing runs on every show, after the window exists, so the orientation is read again
		// each time.
		setOnShowListener(new OnShowListener() {
			public void onShow(DialogInterface d) {
				sizeWindowToImage();
			}
		});
        
		super.onCreate(savedInstanceState);
	}

	final void sizeWindowToImage() {
		// Size the window to the help image's bounds, scaled to the target density
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    	// Copying the current attributes first keeps every other window setting, since
    	// setAttributes applies the whole set.
    	params.copyFrom(getWindow().getAttributes());
		int resId = 0;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are decoded, with no bitmap allocated, and inScaled false keeps outWidth
		// and outHeight at the stored size so the scaling below is applied once.
		options.inJustDecodeBounds = true;
		options.inScaled = false;
		if(getContext().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
			resId = R.drawable.xpad_oobe_page_view3;
			BitmapFactory.decodeResource(getContext().getResources(), resId, options);
		} else {
			resId = R.drawable.xpad_oobe_page_view3_l;
			BitmapFactory.decodeResource(getContext().getResources(), resId, options);
		}
		
		if (options.inDensity == 0) {
			params.width = options.outWidth;
			params.height = options.outHeight;
		} else {
			params.width = (options.outWidth * options.inTargetDensity / options.inDensity);
			params.height = (options.outHeight * options.inTargetDensity / options.inDensity);
		}
		        
		getWindow().setAttributes(params);
	}
}
