/*
 * Holds the username, password and enabled flag of one account as strings; only the password can
 * be read back through this class, the others have setters alone.
 */
package com.galsario.remote.bean;

import java.io.Serializable;

/**
 * A verified account (StXMLParser.convertVerify); the password holds the session key.
 */
public class AccountBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String username;
	private String password;
	private String enabled;

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
}
