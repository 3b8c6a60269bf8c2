/*
 * Serializable remote wakeup entry whose vendor, status and wakeup values are required child
 * elements kept as strings.
 */
package com.galsario.remote.cloud.xml;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class FulongWakeupInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	@Element(name="vendor")
	private String vendor;

	@Element(name="status")
	private String sessionStatus;

	@Element(name="wakeup")
	private String wakeupRequest;

	public String getVendor() {
		return vendor;
	}
	
	public String getStatus(){
		return sessionStatus;
	}

	public String getWakeup(){
		return wakeupRequest;
	}
}
