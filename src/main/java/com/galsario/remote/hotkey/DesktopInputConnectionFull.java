/*
 * Extends the desktop input connection so the composing text is mirrored into a TextView, the
 * label set by setComposingView, and cleared from it whenever text is committed or composition
 * ends. It also keeps backspace from reaching the desktop while something is being composed: the
 * last composing character is removed locally, and the matching key-up is remembered so that it is
 * swallowed too.
 */
package com.galsario.remote.hotkey;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galsario.remote.utils.StLogger;

import java.util.BitSet;

public class DesktopInputConnectionFull extends DesktopInputConnection {
	private final StLogger		logger			= StLogger.instance("ST-View", Log.DEBUG);

	/**
	 * Holds one bit per key code whose next ACTION_UP must be swallowed; the BitSet grows past 256
	 * if a larger code is set.
	 */
	private BitSet				pendingKeyUps	= new BitSet(256);

	private TextView			textView		= null;

	public DesktopInputConnectionFull(View targetView, boolean fullEditor) {
		super(targetView, fullEditor);
	}

	public void setComposingView(TextView v) {
		textView = v;
	}

	@Override
	public boolean commitText(CharSequence text, int newCursorPosition) {
		if (logger.vable())
			logger.v("DesktopInputConnectionFull::commitText text:<" + text
					+ "> newCursorPosition:" + newCursorPosition);

		if (textView != null)
			textView.setText("");
		return super.commitText(text, newCursorPosition);
	}

	@Override
	public boolean finishComposingText() {
		if (logger.vable())
			logger.v("DesktopInputConnectionFull::finishComposingText");

		if (textView != null)
			textView.setText("");
		return super.finishComposingText();
	}

	private void markKeyPending(int keyCode) {
		pendingKeyUps.set(keyCode);
	}

	/**
	 * Reads and clears the bit in one step, so each marked key-down swallows only one key-up.
	 */
	private boolean consumeKeyPending(int keyCode) {
		boolean pending = false;
		if (pendingKeyUps.get(keyCode)) {
			pending = true;
			pendingKeyUps.clear(keyCode);
		}

		return pending;
	}

	@Override
	public boolean sendKeyEvent(KeyEvent event) {
		boolean consumed = true;

		final int keyCode = event.getKeyCode();
		final int keyAction = event.getAction();

		switch (keyCode) {
		case 0: // unknown key
			consumed = false;
			break;

		case KeyEvent.KEYCODE_DEL:
			// Falls through to default, which forwards the key, for a key-up with no pending mark
			// or a key-down when there is no composing text. For example, with composition "ab", a
			// DEL down leaves "a" and marks DEL, and the following DEL up is swallowed.
			if (keyAction == KeyEvent.ACTION_UP) {
				if (consumeKeyPending(keyCode))
					break;
			} else if (!TextUtils.isEmpty(composingText)) {
				// delete locally from the composing text and swallow the matching key up
				composingText = composingText.subSequence(0, composingText.length() - 1);
				if (TextUtils.isEmpty(composingText) && textView != null)
					textView.setText("");

				markKeyPending(KeyEvent.KEYCODE_DEL);
				break;
			}

		default:
			sendKey(keyCode, keyAction, true);
			break;
		}

		return consumed;
	}

	@Override
	public boolean setComposingRegion(int start, int end) {
		if (logger.vable())
			logger.v("DesktopInputConnectionFull::setComposingRegion start:" + start + " end:"
					+ end);

		if (composingText != null && textView != null)
			textView.setText(composingText);
		return super.setComposingRegion(start, end);
	}

	@Override
	public boolean setComposingText(CharSequence text, int newCursorPosition) {
		if (logger.vable())
			logger.v("DesktopInputConnectionFull::setComposingText text:<" + text
					+ "> newCursorPosition:" + newCursorPosition);

		if (textView != null)
			textView.setText(text);
		return super.setComposingText(text, newCursorPosition);
	}

}
