package com.galsario.remote.bean;

import java.io.Serializable;

/**
 * Header of a session data message; nativeSessionDataRead fills the fields by name, and the
 * payload of dataSize bytes is then read with nativeGetDataChannel.
 */
public class SessionDataBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int pluginId;
	private int msgType;
	private int dataSize;
	private int hotspotX;
	private int hotspotY;

	/**
	 * These keys have no wparam part, so "3:1" never equals a SessionCmdBean key.
	 */
	public static String getHeaderString(int pluginId, int msgType) {
		return pluginId + ":" + msgType;
	}

	public String getHeaderString() {
		return getHeaderString(pluginId, msgType);
	}

	public int getMsgType() {
		return msgType;
	}

	public int getDataSize() {
		return dataSize;
	}

	public int getHotspotX() {
		return hotspotX;
	}

	public int getHotspotY() {
		return hotspotY;
	}
}
