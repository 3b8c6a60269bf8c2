package com.galsario.remote.bean;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A wake-on-LAN target: hardware address with the address and port it was last seen at. Rows
 * come from the macaddr table of DatabaseHelper.
 */
public class WOLDataBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The array is stored as given, so changing it later changes this bean too.
	 */
	private byte[] macAddress;
	private String ipAddress;
	private int port;

	/**
	 * Columns are read by name, so their order in the macaddr table does not matter.
	 */
	public WOLDataBean(Cursor cursor) {
		this(cursor.getBlob(cursor.getColumnIndex("MACAddress")),
				cursor.getString(cursor.getColumnIndex("Address")),
				cursor.getInt(cursor.getColumnIndex("Port")));
	}

	public WOLDataBean(byte[] macAddress, String ipAddress, int port) {
		this.macAddress = macAddress;
		this.ipAddress = ipAddress;
		this.port = port;
	}

	public byte[] getMACAddress() {
		return macAddress;
	}

	public String getIPAddress() {
		return ipAddress;
	}

	public int getPort() {
		return port;
	}

	/**
	 * Same hardware address, address and port, so a bean seen at a new address is stored again
	 * (saveWolData then updates the row of that hardware address).
	 */
	public boolean isSame(ServerBean server) {
		// A null server throws. Two null hardware addresses count as the same, and null addresses
		// compare equal through TextUtils.equals.
		return Arrays.equals(macAddress, server.getMacHWAddr())
				&& TextUtils.equals(ipAddress, server.getMacIP())
				&& port == server.getMacPort();
	}
}
