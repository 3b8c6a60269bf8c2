package com.galsario.remote.hotkey;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.galsario.remote.utils.StLogger;

/** A hotkey showing its word; its tag names the key codes it sends. */
public class HotkeyImage extends TextView {
	private static final StLogger	logger	= StLogger.instance("ST-View", Log.DEBUG);
	private int[]					resourceIds;

	public HotkeyImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		resourceIds = new int[0];

		try {
			// the tag holds a resource id of an int array, after a one-character prefix
			if (getTag() != null) {
				int redId = Integer.parseInt(getTag().toString().substring(1));
				logger.v("HotkeyImage::constructor redId:" + redId + " tag.string:"
						+ getTag().toString());
				resourceIds = context.getResources().getIntArray(redId);
			}
		} catch (Exception e) {
			if (logger.eable())
				logger.e("HotkeyImage::constructor tag.string:" + getTag().toString());
		}
	}

	public int[] getResourceIds() {
		return resourceIds;
	}
}
