/*
 * An input connection with no backing editor that turns IME actions into native keyboard events
 * for the remote desktop through JNILib. Composing text is held only locally in composingText and
 * reported back to the IME as though it were the whole editor. It reaches the desktop when
 * composition finishes or when setComposingRegion splits it, while commitText drops it and sends
 * the committed text instead. Key events are forwarded with their action shifted up by one. An
 * optional OnSingleKeyListener may claim single committed characters and is told about key events
 * that come from the IME.
 */
package com.galsario.remote.hotkey;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.galsario.remote.JNILib;
import com.galsario.remote.utils.StLogger;

public class DesktopInputConnection extends BaseInputConnection {

	private final StLogger			logger		= StLogger.instance("ST-View", Log.DEBUG);
	/**
	 * Pending composition not yet sent to the desktop; null when nothing is being composed.
	 */
	protected CharSequence			composingText	= null;

	public interface OnSingleKeyListener {
		public boolean onSpecialKey(int keyCode, int action);

		public boolean onCharKey(char key);
	}

	private OnSingleKeyListener	keyListener;

	public DesktopInputConnection(View targetView, boolean fullEditor) {
		super(targetView, fullEditor);
	}

	public void setOnSingleKeyListener(OnSingleKeyListener listener) {
		keyListener = listener;
	}

	protected void sendText(CharSequence text) {
		if (logger.vable())
			logger.v("DesktopInputConnection::doSendString text:<" + text + ">");

		// Null or empty text sends nothing.
		if (TextUtils.isEmpty(text))
			return;

		// Index steps by code point, so a surrogate pair is sent once as its full code point.
		for (int i = 0; i < text.length();) {
			final int ch = Character.codePointAt(text, i);
			JNILib.nativeSendKeyboardEvent(64, ch, -1);
			i += Character.charCount(ch);
		}
	}

	protected void sendKey(int keyCode, int keyAction, boolean softkeyMode) {
		if (logger.vable())
			logger.v("DesktopInputConnection::doSendKey code:" + keyCode + " action:" + keyAction);

		// ACTION_DOWN (0) is sent as 1 and ACTION_UP (1) is sent as 2.
		JNILib.nativeSendKeyboardEvent(keyAction + 1, keyCode, -1);

		// softkeyMode is false for keys synthesised here, such as the deletes in
		// deleteSurroundingText, so the listener sees only keys that arrived through sendKeyEvent.
		if (keyListener != null && softkeyMode) {
			keyListener.onSpecialKey(keyCode, keyAction);
		}
	}

	@Override
	public boolean commitText(CharSequence text, int newCursorPosition) {
		if (logger.vable())
			logger.v("DesktopInputConnection::commitText text:<" + text + "> newCursorPosition:"
					+ newCursorPosition);
		// Any composition in progress is discarded, not sent; the committed text takes its place.
		composingText = null;

		// A single committed character is offered to the listener first; if the listener returns
		// true, the character is not sent as text.
		if (text != null && text.length() == 1 && keyListener != null) {
			if (keyListener.onCharKey(text.charAt(0)))
				return true;
		}

		sendText(text);

		return true;
	}

	@Override
	public boolean deleteSurroundingText(int leftLength, int rightLength) {
		if (logger.vable())
			logger.v("DesktopInputConnection::deleteSurroundingText left:" + leftLength
					+ " right:" + rightLength);

		// Each deleted character becomes a full down/up pair: leftLength 2 and rightLength 1 send
		// four DEL events and then two FORWARD_DEL events.
		for (int i = 0; i < leftLength; ++i) {
			sendKey(KeyEvent.KEYCODE_DEL, KeyEvent.ACTION_DOWN, false);
			sendKey(KeyEvent.KEYCODE_DEL, KeyEvent.ACTION_UP, false);
		}
		for (int i = 0; i < rightLength; ++i) {
			sendKey(KeyEvent.KEYCODE_FORWARD_DEL, KeyEvent.ACTION_DOWN, false);
			sendKey(KeyEvent.KEYCODE_FORWARD_DEL, KeyEvent.ACTION_UP, false);
		}

		return true;
	}

	@Override
	public boolean setComposingText(CharSequence text, int newCursorPosition) {
		if (logger.vable())
			logger.v("DesktopInputConnection::setComposingText text:<" + text
					+ "> newCursorPosition:" + newCursorPosition);
		// Nothing is sent yet; each call replaces the previous composition.
		composingText = text;

		return true;
	}

	@Override
	public boolean finishComposingText() {
		if (logger.vable())
			logger.v("DesktopInputConnection::finishComposingText");

		if (composingText != null) {
			sendText(composingText);

			composingText = null;
		}

		return true;
	}

	@Override
	public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
		CharSequence text;

		// The IME sees only the composition, with the cursor collapsed at its end; when there is
		// no composition, the reported text is empty.
		if (!TextUtils.isEmpty(composingText))
			text = composingText;
		else
			text = "";

		ExtractedText extractedText = new ExtractedText();
		extractedText.text = text;
		extractedText.selectionStart = extractedText.text.length();
		extractedText.selectionEnd = extractedText.text.length();

		return extractedText;
	}

	@Override
	public boolean setComposingRegion(int start, int end) {
		if (logger.vable())
			logger.v("DesktopInputConnection::setComposingRegion start:" + start + " end:" + end);
		if (composingText != null) {
			// Reordering and clamping make the range valid for subSequence. For example, with
			// composition "hello", start 3 and end 1 become 1..3, "el" is kept as the new
			// composition, and "hlo" is sent.
			if (start > end) {
				int tmp = start;
				start = end;
				end = tmp;
			}

			final int len = composingText.length();
			if (start > len)
				start = len;
			if (end > len)
				end = len;

			CharSequence composingTextPart = composingText.subSequence(start, end);

			// send the text outside the region, keep the region as composing text
			CharSequence sentText = TextUtils.concat(composingText.subSequence(0, start),
					composingText.subSequence(end, composingText.length()));
			sendText(sentText);

			composingText = composingTextPart;
		}

		return true;
	}

	@Override
	public CharSequence getTextAfterCursor(int length, int flags) {
		// Nothing is reported after the cursor, since getExtractedText places the cursor at the
		// end of the composition.
		return null;
	}

	@Override
	public CharSequence getTextBeforeCursor(int length, int flags) {
		if (composingText == null)
			return null;

		final int len = composingText.length();
		// Returns the last length characters of the composition: "hello" with length 2 gives "lo",
		// and any length at least the composition length returns all of it.
		if (length >= len)
			return composingText;
		else
			return composingText.subSequence(len - length, len);
	}

	@Override
	public boolean sendKeyEvent(KeyEvent event) {
		boolean consumed = true;

		final int keyCode = event.getKeyCode();
		final int keyAction = event.getAction();

		switch (keyCode) {
		// Returning false for key code 0 leaves the event unhandled, so nothing is sent.
		case 0: // unknown key
			consumed = false;
			break;

		default:
			sendKey(keyCode, keyAction, true);
			break;
		}

		return consumed;
	}
}
