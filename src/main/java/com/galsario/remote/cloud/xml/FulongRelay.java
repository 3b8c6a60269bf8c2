/*
 * Describes one relay: ip_addr, port and src_key are required attributes, while srskey and
 * useapiaddr are optional.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="relay")
public class FulongRelay {

	@Attribute
	private String ip_addr;
	
	@Attribute
	private int port;
	
	@Attribute
	private String src_key;
	
	@Attribute(required=false)
	private String srskey;
	
	@Attribute(required=false)
	private String useapiaddr;

	public String getIPAddr() {
		return ip_addr;
	}

	public String getSrcKey() {
		return src_key;
	}

	public String getSrsKey() {
		return srskey;
	}

	public int getPort() {
		return port;
	}
	
	/**
	 * True only when useapiaddr is "1"; a missing attribute or any other value gives false.
	 */
	public boolean useAPIAddr(){
		return useapiaddr != null ? "1".equalsIgnoreCase(useapiaddr) : false;
	}
}
