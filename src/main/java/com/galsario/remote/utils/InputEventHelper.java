package com.galsario.remote.utils;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.galsario.remote.JNILib;
import com.galsario.remote.SessionContext;

/**
 * Sends mouse input to the remote session and names Android input events for the logs.
 */
public class InputEventHelper {
	/** Mouse event type of a wheel turn. */
	private static final int MOUSE_WHEEL = 138;

	/**
	 * type: 5/6 left down/up, 8/9 right down/up, 14/15 middle down/up, 10 move, 16/17 touch slot
	 * down-or-move/up; slot is the touch slot. (x, y) is a screen point; the engine gets the desktop
	 * point under it.
	 */
	public static void sendMouseEvent(int type, int x, int y, int slot) {
		// Screen points are turned into desktop points here, so the engine only ever sees desktop
		// coordinates.
		SessionContext session = SessionContext.getDefaultSession();
		JNILib.nativeSendMouseEvent(type, session.toDesktopX(x), session.toDesktopY(y), slot);
	}

	/** Turns the wheel: h horizontally, v vertically, packed as (v << 16) | h. */
	public static void sendScroll(int h, int v) {
		// Each value keeps only its low 16 bits, and masking h stops a negative h from filling the
		// upper half with sign bits. For example, h = -1 and v = 2 give 0x0002FFFF.
		JNILib.nativeSendMouseEventX(MOUSE_WHEEL, (v << 16 & 0xffff0000) | (h & 0xffff), (long) 0);
	}

	/**
	 * True only when every bit of inputSource is set in source. A source constant that carries a
	 * shared class bit therefore matches only when its own device bits are present too.
	 */
	public static boolean isFromSource(int source, int inputSource) {
		return (source & inputSource) == inputSource;
	}

	public static String actionToString(MotionEvent event) {
		return MotionEvent.actionToString(event.getAction());
	}

	public static String actionToString(KeyEvent event) {
		// Action codes not listed here print as their number.
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN: return "ACTION_DOWN";
		case KeyEvent.ACTION_UP: return "ACTION_UP";
		case KeyEvent.ACTION_MULTIPLE: return "ACTION_MULTIPLE";
		default: return Integer.toString(event.getAction());
		}
	}

	public static String keyEventToString(KeyEvent event) {
		return actionToString(event) + " " + KeyEvent.keyCodeToString(event.getKeyCode());
	}

	/**
	 * Joins every matching source with '|', e.g. "KEYBOARD|DPAD". When none match, returns the raw
	 * value in hex.
	 */
	public static String sourceToString(int source) {
		StringBuilder sb = new StringBuilder();
		appendSource(sb, source, InputDevice.SOURCE_KEYBOARD, "KEYBOARD");
		appendSource(sb, source, InputDevice.SOURCE_DPAD, "DPAD");
		appendSource(sb, source, InputDevice.SOURCE_GAMEPAD, "GAMEPAD");
		appendSource(sb, source, InputDevice.SOURCE_TOUCHSCREEN, "TOUCHSCREEN");
		appendSource(sb, source, InputDevice.SOURCE_MOUSE, "MOUSE");
		appendSource(sb, source, InputDevice.SOURCE_STYLUS, "STYLUS");
		appendSource(sb, source, InputDevice.SOURCE_TRACKBALL, "TRACKBALL");
		appendSource(sb, source, InputDevice.SOURCE_TOUCHPAD, "TOUCHPAD");
		appendSource(sb, source, InputDevice.SOURCE_JOYSTICK, "JOYSTICK");
		return sb.length() == 0 ? Integer.toHexString(source) : sb.toString();
	}

	private static void appendSource(StringBuilder sb, int source, int inputSource, String name) {
		if (isFromSource(source, inputSource)) {
			if (sb.length() > 0) sb.append('|');
			sb.append(name);
		}
	}
}
