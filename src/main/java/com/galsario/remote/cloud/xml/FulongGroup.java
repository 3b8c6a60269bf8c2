/*
 * Describes a group element: name and id are required attributes, while uuid and rdptype are
 * optional and stay null when absent.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="group")
public class FulongGroup {

	@Attribute
	protected String name;

	@Attribute
	protected String id;

	@Attribute(required=false)
	protected String uuid;
	
	@Attribute(required=false)
	protected String rdptype;

	public String getName() {
		return name;
	}

	public String getID() {
		return id;
	}

	public String getUuid() {
		return uuid;
	}
	
	public String getRdptype() {
		return rdptype;
	}
}
