/*
 * An EditText that logs its EditorInfo at debug level before and after the superclass fills it in,
 * and gives the input method a DebugInputConnection that wraps the superclass connection.
 * createLayoutParams places a RelativeLayout child at full parent width and content height, pinned
 * top-left with a 60 px top margin.
 */
package com.galsario.remote.hotkey;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LogPrinter;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class DebugEditText extends EditText {
	private static final String				logTag			= "ST-View";

	private static final LogPrinter			logPrinter		= new LogPrinter(Log.DEBUG, logTag);

	public DebugEditText(Context context) {
		super(context);
	}

	public DebugEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		Log.v(logTag, "DebugEditText::onCreateInputConnection");
		// The "+ " and "- " prefixes tell the dump taken before super.onCreateInputConnection
		// apart from the one taken after it, so the log shows which fields the superclass changed.
		outAttrs.dump(logPrinter, "+ ");

		DebugInputConnection conn = new DebugInputConnection(super.onCreateInputConnection(outAttrs),
				false);

		outAttrs.dump(logPrinter, "- ");

		return conn;
	}

	public static RelativeLayout.LayoutParams createLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.topMargin = 60;

		return params;
	}

}
