/*
 * Carries the values parsed from a launch URI between screens as a Serializable extra;
 * ActivateDeviceActivity reads it from the "STE_URL_BEAN" extra to prefill its activation field.
 */
package com.galsario.remote.bean;

import java.io.Serializable;

/**
 * Parameters of a launch URI (?op=&url=&email=&password=&activation=&setpassword=&autologin=...).
 * bIsLogin is false for op=activate.
 */
public class UrlLaunchBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Every other field starts null or false, but this one starts true, so only a parser that sees
	 * op=activate changes it.
	 */
	public boolean bIsLogin = true;
	private String url;
	private String email;
	private String password;
	private String activation;
	private String presetPassword;
	private boolean autoLogin;
	/**
	 * Of the three auto flags, only autoLogin also has a getter here.
	 */
	private boolean autoActivate;
	private boolean autoSetPassword;

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getActivation() {
		return activation;
	}

	public void setActivation(String activation) {
		this.activation = activation;
	}

	public String getPresetPassword() {
		return presetPassword;
	}

	public void setPresetPassword(String presetPassword) {
		this.presetPassword = presetPassword;
	}

	public boolean getAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void setAutoActivate(boolean autoActivate) {
		this.autoActivate = autoActivate;
	}

	public void setAutoSetPassword(boolean autoSetPassword) {
		this.autoSetPassword = autoSetPassword;
	}
}
