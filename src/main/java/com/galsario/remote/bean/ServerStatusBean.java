package com.galsario.remote.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Options and checks for one connect attempt, passed along with the ServerBean.
 */
public class ServerStatusBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * All flags start false; each connect attempt sets the ones it needs.
	 */
	public boolean bPWDRequired;
	public boolean bNeedDelay;
	public boolean bNeedChkResolution;
	public boolean bNeedChkVersion;
	public boolean bPreLogin;
	public boolean bGroupInfoReady;

	/**
	 * Auth bits 0x01 and 0x04 make the session key use the server password (see
	 * SessionAuthHelper), so one is required when such a server has none stored yet.
	 */
	public boolean isPWDRequired(ServerBean server) {
		// Example: auth 0x04 with an empty password gives true, auth 0x02 gives false, and a null
		// server gives false.
		return server != null && (server.getMacAuth() & 0x05) != 0 && TextUtils.isEmpty(server.getMacPwd());
	}
}
