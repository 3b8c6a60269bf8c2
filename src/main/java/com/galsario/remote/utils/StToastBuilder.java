/*
 * Shows a toast holding either a centered icon or a centered white text label, reusing one Toast
 * and one container for each kind. showIcon and showText put the matching container into the
 * toast, set or clear its background and show it. setIcon and setText only change the content.
 */
package com.galsario.remote.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class StToastBuilder {
	private final Toast toast;
	private final RelativeLayout iconContainer;
	private final RelativeLayout textContainer;
	private ImageView iconView;
	private TextView messageView;
	
	public StToastBuilder(Context ctx) {
		RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A single centering layout-params object is given to both the icon view and the text
		// view.
		textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		iconContainer = new RelativeLayout(ctx);
		textContainer = new RelativeLayout(ctx);
		toast = new Toast(ctx);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		
		iconView = new ImageView(ctx);
		iconContainer.addView(iconView, textViewParams);
		messageView = new TextView(ctx);
		textContainer.addView(messageView, textViewParams);
		messageView.setTextColor(Color.WHITE);
		// setTextSize takes a float in scaled pixels, so this is 32sp.
		messageView.setTextSize(32);
	}

	public void showIcon(int imgResId) {
		showIcon(imgResId, 0);
	}
	
	public void showIcon(int imgResId, int bkgndResId) {
		iconView.setImageResource(imgResId);
		// A resource id of 0 or below means no background, so the container is shown with its
		// background cleared.
		if (bkgndResId > 0) {
			iconContainer.setBackgroundResource(bkgndResId);
			toast.setView(iconContainer);
		} else {
			iconContainer.setBackgroundResource(0);
			toast.setView(iconContainer);
		}
		toast.show();
	}

	public void showText(String msg) {
		showText(msg, 0);
	}
	
	public void showText(String msg, int bkgndResId) {
		messageView.setText(msg);
		if (bkgndResId > 0) {
			textContainer.setBackgroundResource(bkgndResId);
			toast.setView(textContainer);
		} else {
			textContainer.setBackgroundResource(0);
			toast.setView(textContainer);
		}
		toast.show();
	}

	/**
	 * Changes the icon view only and shows nothing; a later showIcon sets its own image anyway.
	 */
	public void setIcon(int imgResId) {
		iconView.setImageResource(imgResId);
	}
	
	public void setText(String msg) {
		messageView.setText(msg);
	}
}
