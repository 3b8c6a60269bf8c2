/*
 * Reads a user's required activated attribute, the optional registered_at attribute and an
 * optional notification child, which callers can replace through setNotification.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class FulongUser {

	@Attribute
	private String activated;
	
	@Attribute(empty="0",required=false,name="registered_at")
	private String registered_at;
	
	@Element(required=false,name="notification")
	private FulongNotification notification;

	/**
	 * The comparison is case-sensitive, so only an exact "yes" is true and "YES" gives false.
	 */
	public boolean getActivated() {

		return activated.equals("yes");
	}
	
	public String getRegistered_at() {
		return registered_at;
	}

	public FulongNotification getNotification() {

		return notification;
	}

	public void setNotification(FulongNotification notification) {
		this.notification = notification;
	}
}
