package com.galsario.remote.bean;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.galsario.remote.cloud.xml.FulongFileSrc;
import com.galsario.remote.cloud.xml.FulongWakeupInfo;
import com.galsario.remote.player.SessionEventHandler;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.List;

/**
 * One endpoint of a remote machine, from the cloud list, a LAN probe or an added address. The
 * native engine reads and fills the mac* fields by name.
 */
public class ServerBean implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	/** Kept by ServerListItem across merges; the pack itself carries nothing the client reads. */
	public static class BEServerPack implements Serializable {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * The native engine reads and writes these fields by name, so their names and types must stay
	 * as they are.
	 */
	private String macAddr;
	private String macIP;
	private int macPort;
	private String macUid;
	private String macName;
	private int macAuth;
	private boolean macOnline;
	/** 2 means the endpoint is reached through a relay. */
	private int macWorkType;
	/**
	 * This field is public but also has a getter and setter; both routes reach the same value.
	 */
	public int macServerType;
	/** 0 LAN, 1 WLAN, -1 other (relay). */
	private int macNetDevType;
	/**
	 * Raw bytes; WOLDataBean compares them with Arrays.equals.
	 */
	private byte[] macHWAddr;
	private String macRelayKey;
	private byte[] macProbeKey;
	private byte[] macGroupKey;
	/**
	 * These fields only have setters here; the native engine reads them by name.
	 */
	private byte[] macHelloKey;
	private String macSCUUID;
	/**
	 * isPWDRequired treats an empty or null value as no stored password.
	 */
	private String macPwd;
	/** "W_H" (e.g. "1280_800"), "client_native" or "server_native". */
	private String macResolution;
	private int macWidth;
	private int macHeight;
	private int macRDPType;
	private boolean macServerStatus;
	private boolean macIsctSupported;
	/**
	 * There is no setter, so only the native engine or deserialization sets this field.
	 */
	private boolean macUseApiAddr;
	private List<FulongWakeupInfo> macWakeupInfoList;
	private FulongFileSrc macFileSrc;
	private BEServerPack macBeServerPack;
	/**
	 * Starts as UNDEFINED_MODE, never null, unless a caller sets null.
	 */
	private SessionEventHandler.TouchMode macSessionTouchMode = SessionEventHandler.TouchMode.UNDEFINED_MODE;
	private boolean isGroup;

	public String getMacAddr() {
		return macAddr;
	}

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	public String getMacIP() {
		return macIP;
	}

	public void setMacIP(String macIP) {
		this.macIP = macIP;
	}

	/**
	 * Resolves macAddr (a host name or address text) into macIP. An address that cannot be
	 * resolved now leaves macIP empty.
	 */
	public void updateMacIP() {
		// An empty address clears macIP instead of keeping an earlier value.
		if (macAddr == null || macAddr.isEmpty()) {
			macIP = null;
			return;
		}
		try {
			// Text that is already a numeric address parses without a lookup. A host name needs a
			// DNS lookup that blocks, and on Android a lookup on the main thread throws, which
			// leaves macIP null.
			macIP = InetAddress.getByName(macAddr).getHostAddress();
		} catch (Exception e) {
			macIP = null;
		}
	}

	public int getMacPort() {
		return macPort;
	}

	public void setMacPort(int macPort) {
		this.macPort = macPort;
	}

	public String getMacUid() {
		return macUid;
	}

	public void setMacUid(String macUid) {
		this.macUid = macUid;
	}

	/**
	 * Uids are hex text, compared without regard to case. Beans without a uid never match.
	 */
	public boolean isSameUid(ServerBean other) {
		// Example: "A1B2" matches "a1b2". A null uid on either side gives false.
		return other != null && macUid != null && macUid.equalsIgnoreCase(other.macUid);
	}

	public String getMacName() {
		return macName;
	}

	public void setMacName(String macName) {
		this.macName = macName;
	}

	public int getMacAuth() {
		return macAuth;
	}

	public void setMacAuth(int macAuth) {
		this.macAuth = macAuth;
	}

	public boolean getMacOnline() {
		return macOnline;
	}

	public void setMacOnline(boolean macOnline) {
		this.macOnline = macOnline;
	}

	public int getMacWorkType() {
		return macWorkType;
	}

	public void setMacWorkType(int macWorkType) {
		this.macWorkType = macWorkType;
	}

	public int getMacServerType() {
		return macServerType;
	}

	public void setMacServerType(int macServerType) {
		this.macServerType = macServerType;
	}

	public int getMacNetDevType() {
		return macNetDevType;
	}

	public void setMacNetDevType(int macNetDevType) {
		this.macNetDevType = macNetDevType;
	}

	public byte[] getMacHWAddr() {
		return macHWAddr;
	}

	public void setMacHWAddr(byte[] macHWAddr) {
		this.macHWAddr = macHWAddr;
	}

	public String getMacRelayKey() {
		return macRelayKey;
	}

	public void setMacRelayKey(String macRelayKey) {
		this.macRelayKey = macRelayKey;
	}

	public byte[] getMacProbeKey() {
		return macProbeKey;
	}

	public void setMacProbeKey(byte[] macProbeKey) {
		this.macProbeKey = macProbeKey;
	}

	public byte[] getMacGroupKey() {
		return macGroupKey;
	}

	public void setMacGroupKey(byte[] macGroupKey) {
		this.macGroupKey = macGroupKey;
	}

	public void setMacHelloKey(byte[] macHelloKey) {
		this.macHelloKey = macHelloKey;
	}

	public void setMacSCUUID(String macSCUUID) {
		this.macSCUUID = macSCUUID;
	}

	public String getMacPwd() {
		return macPwd;
	}

	public void setMacPwd(String macPwd) {
		this.macPwd = macPwd;
	}

	public String getMacResolution() {
		return macResolution;
	}

	public void setMacResolution(String macResolution) {
		this.macResolution = macResolution;
	}

	/**
	 * Sets macWidth and macHeight from the resolution: "W_H" gives that size, "client_native" the
	 * size of this device's display, and anything else (such as "server_native") 0 x 0, which
	 * leaves the size to the server.
	 */
	public void calculateWidthAndHeight() {
		// The size is reset first, so a failed parse never keeps the previous size.
		macWidth = 0;
		macHeight = 0;
		if ("client_native".equals(macResolution)) {
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
			// The longer side is always the width. A 1080 x 1920 portrait display gives 1920 x
			// 1080.
			macWidth = Math.max(dm.widthPixels, dm.heightPixels);
			macHeight = Math.min(dm.widthPixels, dm.heightPixels);
		} else if (macResolution != null) {
			// Example: "1280_800" gives 1280 x 800. "1280_800_1" has three parts and gives 0 x 0,
			// and so does "abc_800".
			String[] wh = macResolution.split("_");
			if (wh.length == 2) {
				try {
					macWidth = Integer.parseInt(wh[0]);
					macHeight = Integer.parseInt(wh[1]);
				} catch (NumberFormatException e) {
					// Both values are reset, even when the width had already parsed.
					macWidth = 0;
					macHeight = 0;
				}
			}
		}
	}

	public int getMacRDPType() {
		return macRDPType;
	}

	public void setMacRDPType(int macRDPType) {
		this.macRDPType = macRDPType;
	}

	public boolean getMacServerStatus() {
		return macServerStatus;
	}

	public void setMacServerStatus(boolean macServerStatus) {
		this.macServerStatus = macServerStatus;
	}

	public boolean getMacIsctSupported() {
		return macIsctSupported;
	}

	public void setMacIsctSupported(boolean macIsctSupported) {
		this.macIsctSupported = macIsctSupported;
	}

	public boolean getMacUseApiAddr() {
		return macUseApiAddr;
	}

	public List<FulongWakeupInfo> getMacWakeupInfoList() {
		return macWakeupInfoList;
	}

	public void setMacWakeupInfoList(List<FulongWakeupInfo> macWakeupInfoList) {
		this.macWakeupInfoList = macWakeupInfoList;
	}

	public FulongFileSrc getMacFileSrc() {
		return macFileSrc;
	}

	public void setMacFileSrc(FulongFileSrc macFileSrc) {
		this.macFileSrc = macFileSrc;
	}

	public BEServerPack getMacBeServerPack() {
		return macBeServerPack;
	}

	public void setMacBeServerPack(BEServerPack macBeServerPack) {
		this.macBeServerPack = macBeServerPack;
	}

	public SessionEventHandler.TouchMode getMacSessionTouchMode() {
		return macSessionTouchMode;
	}

	public void setMacSessionTouchMode(SessionEventHandler.TouchMode macSessionTouchMode) {
		this.macSessionTouchMode = macSessionTouchMode;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public void setIsGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	/** A shallow copy: arrays, lists and the pack are shared with the original. */
	@Override
	public Object clone() {
		try {
			// This cannot throw, since the class implements Cloneable.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Leaves out the key arrays and macPwd.
	 */
	public String toLessString() {
		return "[" + macName + " " + macUid + " " + macIP + ":" + macPort + " work:" + macWorkType
				+ " dev:" + macNetDevType + " online:" + macOnline + (isGroup ? " group" : "") + "]";
	}
}
