package com.galsario.remote.hotkey;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * Wraps an input connection so the IME calls of DebugEditText pass through one place.
 */
public class DebugInputConnection extends InputConnectionWrapper {
	/**
	 * mutable goes to InputConnectionWrapper, where it decides whether setTarget may replace the
	 * target.
	 */
	public DebugInputConnection(InputConnection target, boolean mutable) {
		super(target, mutable);
	}
}
