/*
 * Reads streamer options from attributes, where encryption, fps and xfirewall are required and the
 * last two are read as ints.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class FulongOptions {
	@Attribute
	private String encryption;

	@Attribute
	private int fps;

	@Attribute
	private int xfirewall;
	
	/**
	 * Both relogin and update_policy are optional and keep their initial 0 when the attribute is
	 * absent.
	 */
	@Attribute(required=false)
	private int relogin=0;
	
	@Attribute(required=false)
	private int update_policy=0;

	public String getEncryption() {
		return encryption;
	}

	public int getFps() {
		return fps;
	}

	public int getXfirewall() {
		return xfirewall;
	}
	
	public int getRelogin(){
		return relogin;
	}
	
	public int getUpdatePolicy(){
		return update_policy;
	}
}
