/*
 * Reads a policy with optional security and setting children and flattens their values,
 * substituting a default when a child is missing.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="policy")
public class FulongPolicy {
	@Attribute
	protected String version;
	
	@Attribute
	protected String name;
	
	@Element(required=false)
	protected FulongPolicySecurity security;	
	
	@Element(required=false)
	protected FulongPolicySetting setting;
	
	/**
	 * Without a security child the result is 1; otherwise the child's required value is returned.
	 */
	public int getSavePassword(){
		return security == null ? 1: security.getPasswordFlag();
	}
	
	/**
	 * Gives 0 when setting is absent, and setting itself also keeps 0 for a missing framerate.
	 */
	public int getFrameRate(){
		return setting == null ? 0 : setting.getFrameRate();
	}

	public int getSessionIdle(){
		return setting == null ? 0 : setting.getSessionIdle();
	}
}
