package com.galsario.remote.bean;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * An address and port the user added by hand (addedip table of DatabaseHelper).
 */
public class IPPortPairBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ipAddress;
	private int port;

	public IPPortPairBean(Cursor cursor) {
		// Columns are looked up by name, so their order in the addedip table does not matter.
		ipAddress = cursor.getString(cursor.getColumnIndex("Address"));
		port = cursor.getInt(cursor.getColumnIndex("Port"));
	}

	public IPPortPairBean(String ipAddress, int port) {
		this.ipAddress = ipAddress;
		this.port = port;
	}

	public String getIPAddress() {
		return ipAddress;
	}

	public int getPort() {
		return port;
	}

	public boolean isEqual(IPPortPairBean other) {
		// Addresses are compared as exact text, so a host name and its numeric address count as
		// different.
		return other != null && TextUtils.equals(ipAddress, other.ipAddress) && port == other.port;
	}

	/**
	 * An offline bean for the extra probe, which resolves the address (updateMacIP) before the
	 * handshake.
	 */
	public ServerBean toServerBean() {
		ServerBean server = new ServerBean();
		// The address text goes into both fields. macUid stays null, so isSameUid never matches
		// this bean.
		server.setMacAddr(ipAddress);
		server.setMacIP(ipAddress);
		server.setMacPort(port);
		return server;
	}
}
