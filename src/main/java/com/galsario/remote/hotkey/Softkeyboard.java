/*
 * Ties the Android input method, the hotkey panel and the composing label to the remote desktop.
 * It chooses the IME configuration for each keyboard type and builds the
 * DesktopInputConnectionFull the IME talks to, registering itself as that connection's single-key
 * listener and the label as its composing view. Hardware key events from the view's OnKeyListener
 * are forwarded to the desktop through JNILib. Key-ups from either path release the hotkey panel's
 * held modifiers while hotkeys are active. bindZoomControl must run before pointer positions
 * arrive, because the label needs the ZoomControl to place itself.
 */
package com.galsario.remote.hotkey;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.galsario.remote.JNILib;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.zoom.ZoomControl;

import java.util.HashMap;

public class Softkeyboard implements View.OnKeyListener, DesktopInputConnection.OnSingleKeyListener {

	private final StLogger				logger			= StLogger.instance("ST-View", Log.DEBUG);

	private Context						context			= null;

	private HotkeyPanel					hotkeyBar		= null;
	private View						view			= null;
	private DesktopInputComposingTextView composingView;
	/**
	 * Translates a character into the key events that would type it.
	 */
	private KeyCharacterMap				keyCharacterMap	= KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);

	/**
	 * Pairs a fragment of an IME id with the input type flags to add for that IME.
	 */
	class SoftkeyEntry {
		protected String	label;
		protected int		code;

		SoftkeyEntry(String label, int code) {
			this.label = label;
			this.code = code;
		}
	}

	/**
	 * Only the key set is read: onKey does not forward key codes 92 and 93 to the desktop.
	 */
	private static HashMap<Integer, Integer>	keyMap	= new HashMap<Integer, Integer>() {
															private static final long	serialVersionUID	= 1L;
															{
																put(92, KeyEvent.KEYCODE_PAGE_UP);
																put(93,
																		KeyEvent.KEYCODE_PAGE_DOWN);
															}
														};

	/**
	 * True only when profileMode is 3; onSpecialKey reads it to decide whether a space key-up
	 * releases modifiers.
	 */
	private boolean						hotkeyMode		= false;
	public enum VirtualKeyboardType {
		KEYBOARD_TYPE_NORMAL, KEYBOARD_TYPE_URL, KEYBOARD_TYPE_PASSWORD, KEYBOARD_TYPE_NUMBER,
	}

	public enum ShowMode {
		MODE_HOTKEY, MODE_KEYBOARD, MODE_BOTH,
	}

	private VirtualKeyboardType			keyboardType	= VirtualKeyboardType.KEYBOARD_TYPE_NORMAL;

	private static final int inputflag_password = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

	// extra input type flags per IME, matched against the default input method id
	SoftkeyEntry[]						imeProfiles		= new SoftkeyEntry[] {
			new SoftkeyEntry("nuance", inputflag_password),
			new SoftkeyEntry("axt9", inputflag_password),
			new SoftkeyEntry(".SamsungKeypad", inputflag_password),
			new SoftkeyEntry("TouchPalIME", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
			new SoftkeyEntry("asus", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
			new SoftkeyEntry("swiftkey", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
			new SoftkeyEntry(".", InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS),
	};

	public Softkeyboard(Context context, View view, int profileMode, Handler toolsHandler) {
		this.context = context;
		this.view = view;
		hotkeyBar = new HotkeyPanel(this.context, view, profileMode, toolsHandler);
		hotkeyMode = (profileMode == 3);

		// The label is added as a RelativeLayout child, so view must be a RelativeLayout.
		composingView = new DesktopInputComposingTextView(context);
		((RelativeLayout)view).addView(composingView, DesktopInputComposingTextView.createLayoutParams());
	}

    public void bindZoomControl(ZoomControl zoomControl) {
        PointerPosition.getInstance().addObserver(composingView);
        composingView.setZoomControl(zoomControl);
    }

    public void unbindZoomControl(){
        PointerPosition.getInstance().deleteObserver(composingView);
    }

	public void toggleSoftInput() {

		InputMethodManager keyboard = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The hotkey panel's visibility stands in for whether the keyboard is up; if the panel is
		// showing, both the keyboard and the panel are hidden.
		if (hotkeyBar.isShowing()) {
			keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
			hotkeyBar.hide();
		} else {
			// restartInput makes the IME ask for a new connection, so createInputConnection picks
			// up the normal type before the keyboard is shown.
			if (keyboardType != VirtualKeyboardType.KEYBOARD_TYPE_NORMAL) {
				keyboardType = VirtualKeyboardType.KEYBOARD_TYPE_NORMAL;
				keyboard.restartInput(view);
			}
			keyboard.showSoftInput(view, 0);
			hotkeyBar.show();
		}
	}

	public boolean hideKeyboardAndHotkeys() {
		// Returns true only if the hotkey panel was showing; the IME hide request is sent either
		// way.
		boolean hasVisibleKeyboard = false;

		InputMethodManager keyboard = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);

		if (hotkeyBar.isShowing()) {
			hotkeyBar.hide();
			hasVisibleKeyboard = true;
		}
		return hasVisibleKeyboard;
	}

	// TODO: need to hide hotkey bar once keyboard hide
	public void showKeyboardType(VirtualKeyboardType type) {
		showWithMode(type, ShowMode.MODE_BOTH);
	}

	public void showWithMode(VirtualKeyboardType type, ShowMode mode) {
		if (ShowMode.MODE_BOTH == mode || ShowMode.MODE_KEYBOARD == mode) {
			InputMethodManager keyboard = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			// The IME is restarted only when the type changes, because a new input type takes
			// effect only when createInputConnection runs again.
			if (keyboardType != type) {
				keyboardType = type;
				keyboard.restartInput(view);
			}
			keyboard.showSoftInput(view, 0);
		}
		if (ShowMode.MODE_BOTH == mode || ShowMode.MODE_HOTKEY == mode) {
			if (!hotkeyBar.isShowing())
				hotkeyBar.show();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean eventProcessed = false;

		if (keyCode <= KeyEvent.getMaxKeyCode()) {
			// Character codes
			String characters = event.getCharacters();

			// For KEYCODE_UNKNOWN events that carry a string, each code point is sent as a
			// character. A KEYCODE_UNKNOWN event with null characters falls to the next branch and
			// is forwarded like any other key.
			if (keyCode == KeyEvent.KEYCODE_UNKNOWN && characters != null) {
				if (!TextUtils.isEmpty(characters)) {
					eventProcessed = true;
					for (int i = 0; i < characters.length();) {
						final int ch = Character.codePointAt(characters, i);
						JNILib.nativeSendKeyboardEvent(64, ch, -1);
						i += Character.charCount(ch);
					}
				}
			} else if (!keyMap.containsKey(keyCode)) {
				eventProcessed = true;

				final int scanCode = event.getScanCode();
				// The action is shifted by one as in DesktopInputConnection.sendKey, but the
				// event's scan code is passed instead of -1.
				JNILib.nativeSendKeyboardEvent(event.getAction() + 1, keyCode, scanCode);
			}

			// This runs for every in-range key, including keys that are not forwarded, so their
			// key-ups can still release modifiers.
			onSpecialKey(event.getKeyCode(), event.getAction());
		} else {
			// key codes beyond the known range are swallowed
			eventProcessed = true;
		}

		return eventProcessed;
	}

	@Override
	public boolean onCharKey(char key) {
		boolean eventProcessed = false;
		// Lower-casing means getEvents returns the plain letter key, without the shift presses
		// that an upper-case letter would add.
		key = Character.toLowerCase(key);

		// Letters and space become key presses only while hotkeys are active, and '\n' is always
		// sent as key events. Anything else returns false, so commitText sends it as text.
		if (isHotkeyActive() && ('a' <= key && key <= 'z' || key == ' ')) {
			eventProcessed = true;

			KeyEvent[] events = keyCharacterMap.getEvents(new char[] { key });

			if (events != null) {
				for (int i = 0; i < events.length; ++i) {
					JNILib.nativeSendKeyboardEvent(events[i].getAction() + 1, events[i].getKeyCode(),
							-1);

					// Each key-up among the translated events releases held modifiers.
					onSpecialKey(events[i].getKeyCode(), events[i].getAction());
				}
			}
		} else if (key == '\n') {
			eventProcessed = true;

			KeyEvent[] events = keyCharacterMap.getEvents(new char[] { key });
			if (events != null) {
				for (int i = 0; i < events.length; ++i) {
					JNILib.nativeSendKeyboardEvent(events[i].getAction() + 1, events[i].getKeyCode(),
							-1);

					onSpecialKey(events[i].getKeyCode(), events[i].getAction());
				}
			}
		}

		return eventProcessed;
	}

	@Override
	public boolean onSpecialKey(int keyCode, int action) {
		boolean processed = false;

		// For a SPACE key-up with hotkeyMode true and the command key pressed, all three inner
		// tests are false and the modifiers stay held; any other key-up while hotkeys are active
		// releases them.
		if (isHotkeyActive() && action == KeyEvent.ACTION_UP
				&& (keyCode != KeyEvent.KEYCODE_SPACE || !hotkeyMode || !hotkeyBar.isCmdPressed())) {
			hotkeyBar.releaseModifiers();

			processed = true;
		}

		return processed;
	}

	private boolean isPredictionDisabled() {
		SharedPreferences sp = Common.getSharedPreferences(context);
		// Prediction counts as disabled only when the stored flag is explicitly false; a missing
		// key means enabled.
		return !sp.getBoolean("SP_KEY_IME_PREDICTION", true);
	}

	private void applyImeInputFlags(EditorInfo attribute) {
		if (isPredictionDisabled()) {
			String keyboardId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.DEFAULT_INPUT_METHOD);

			for (int i = 0; i < imeProfiles.length; ++i) {
				SoftkeyEntry entry = imeProfiles[i];

				// The first profile whose label occurs in the default IME id wins, so the "."
				// entry, listed last, applies to any id that contains a dot and matched nothing
				// earlier.
				if (keyboardId.indexOf(entry.label) != -1) {
					attribute.inputType |= entry.code;

					break;
				}
			}
		}
	}

	public InputConnection createInputConnection(View targetView, EditorInfo attribute) {
		// Only the normal type and the default case get IME-specific flags; every type then gets
		// MULTI_LINE.
		switch (keyboardType) {
		case KEYBOARD_TYPE_NORMAL:
			attribute.inputType = InputType.TYPE_CLASS_TEXT;
			applyImeInputFlags(attribute);
			break;

		case KEYBOARD_TYPE_URL:
			attribute.inputType = InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_URI;
			break;

		case KEYBOARD_TYPE_PASSWORD:
			attribute.inputType = InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD;
			break;

		case KEYBOARD_TYPE_NUMBER:
			attribute.inputType = InputType.TYPE_CLASS_NUMBER;
			break;

		default:
			attribute.inputType = InputType.TYPE_CLASS_TEXT;
			applyImeInputFlags(attribute);
			break;
		}
		attribute.inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;

		attribute.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			attribute.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN;
		attribute.imeOptions |= 0x40000000; // EditorInfo.IME_FLAG_NO_ENTER_ACTION
		attribute.imeOptions |= EditorInfo.IME_ACTION_DONE;

		// Each call builds a new connection, so composing text and pending key-ups do not carry
		// over after restartInput.
		final DesktopInputConnection connection = new DesktopInputConnectionFull(targetView, false);
		connection.setOnSingleKeyListener(this);
		((DesktopInputConnectionFull) connection).setComposingView(composingView);

		return connection;
	}

	public boolean isHotkeyActive() {
		// Hotkeys count as active only when the panel is visible and a modifier is held.
		return hotkeyBar.isShowing() && hotkeyBar.hasModifierPressed();
	}

    public void setComposingViewSize(int width, int height){
        composingView.setViewSize(width, height);
        // Re-sends the last pointer position so the label is placed again within the new bounds.
        PointerPosition.getInstance().notifyPosition();
    }
}
