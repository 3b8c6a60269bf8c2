/*
 * Forwards keyboard and mouse input to JNILib's native calls. Key events pass -1 as their third
 * argument, and mouse coordinates are packed into one value.
 */
package com.galsario.remote.session;

import com.galsario.remote.JNILib;
import com.galsario.remote.xpad.KeyboardEventType;
import com.galsario.remote.xpad.profile.dao.EventCode;

public class RemoteEventSender {

	public void sendKeyDown(EventCode code) {
		JNILib.nativeSendKeyboardEvent(KeyboardEventType.DOWN, code.data, -1);
	}

	public void sendKeyUp(EventCode code) {
		JNILib.nativeSendKeyboardEvent(KeyboardEventType.UP, code.data, -1);
	}
	
	public void sendMouseMove(int x, int y) {
		// Puts y in the upper 16 bits and x in the lower 16, so x=5, y=3 gives 0x00030005.
		// sendMouseWheel packs the same way into the other parameter.
		JNILib.nativeSendMouseEventX(11, (long)0, (y<<16&0xffff0000)|(x&0xffff));
	}
	
	public void sendMouseEvent(int event, long loParam, long hiParam) {
		JNILib.nativeSendMouseEventX(event, loParam, hiParam);
	}
	
	public void sendMouseWheel(int x, int y) {
		JNILib.nativeSendMouseEventX(138, (y<<16&0xffff0000)|(x&0xffff), (long)0);
	}
}
