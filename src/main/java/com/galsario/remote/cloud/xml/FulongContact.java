/*
 * Maps a contact element's attributes onto fields and turns two of them into typed values. The
 * optional hex macaddr becomes a byte array, and the optional useapiaddr becomes a boolean flag.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class FulongContact {
	@Attribute
	private String addr;
	@Attribute
	private int port;
	@Attribute
	private String kind;
	@Attribute(required=false)
	private String key;
	@Attribute(required=false)
	private String macaddr;
	@Attribute
	private String name;
	@Attribute(required=false)
	private String useapiaddr;

	public String getName() {
		return name;
	}
	
	public String getKind() {
		return kind;
	}

	public String getAddr() {
		return addr;
	}

	public int getPort() {
		return port;
	}

	public String getKey() {
		return key;
	}
	
	/**
	 * When macaddr is absent the result is six zero bytes, so callers get a six-byte array even
	 * without the attribute.
	 */
	public byte[] getMacAddr() { 
		return (macaddr != null) ? hexStringToByteArray(macaddr) : new byte[6]; //must be 6
	}
	
	/**
	 * True only for "1"; a missing attribute or any other value gives false.
	 */
	public boolean useAPIAddr(){
		return useapiaddr != null ? "1".equalsIgnoreCase(useapiaddr) : false;
	}
	
	/**
	 * Each pair of hex digits becomes one byte, high digit first, so the input needs an even
	 * length; for example "0A1B" gives {0x0A, 0x1B}.
	 */
	private static byte[] hexStringToByteArray(String s) {
	    int len = s.length();
	    byte[] data = new byte[len / 2];
	    for (int i = 0; i < len; i += 2) {
	        data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
	                             + Character.digit(s.charAt(i+1), 16));
	    }
	    return data;
	}

}
