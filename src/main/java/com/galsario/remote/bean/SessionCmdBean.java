package com.galsario.remote.bean;

import java.io.Serializable;

/**
 * A session command message; nativeSessionCmdRead fills the fields by name and
 * nativeSessionCmdSend reads them. Receivers are looked up by plugin id, message type and wparam.
 */
public class SessionCmdBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private short pluginId;
	private short msgType;
	private int wparam;
	private int lparam;
	/**
	 * The array is stored and returned as it is, not copied.
	 */
	private byte[] res;

	/**
	 * Example: plugin 3, type 1 and wparam 7 give "3:1:7". The static form lets receivers register
	 * a key without a bean.
	 */
	public static String getHeaderString(short pluginId, short msgType, int wparam) {
		return pluginId + ":" + msgType + ":" + wparam;
	}

	public String getHeaderString() {
		return getHeaderString(pluginId, msgType, wparam);
	}

	public void setPluginId(short pluginId) {
		this.pluginId = pluginId;
	}

	public void setMsgType(short msgType) {
		this.msgType = msgType;
	}

	public int getWparam() {
		return wparam;
	}

	public void setWparam(int wparam) {
		this.wparam = wparam;
	}

	public int getLparam() {
		return lparam;
	}

	public void setLparam(int lparam) {
		this.lparam = lparam;
	}

	public byte[] getRes() {
		return res;
	}

	public void setRes(byte[] res) {
		this.res = res;
	}
}
