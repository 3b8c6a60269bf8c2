/*
 * Serializable record of one file element, with a required address, port and session id.
 */
package com.galsario.remote.cloud.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "file")
public class FulongFileSrc implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@Attribute
	private String ip_addr;

	@Attribute
	private String session_id;
	
	@Attribute
	private int port;

	public String getIPAddr() {
		return ip_addr;
	}

	public String getSessionId() {
		return session_id;
	}
	
	public int getPort() {
		return port;
	}

	/**
	 * Produces " IP:<addr:port> SessionId:id", with a leading space, for use in log lines.
	 */
	@Override
	public String toString() {
		
		StringBuffer  result = new StringBuffer ();
		result.append(" IP:<" + ip_addr + ":" + port + "> ");
		result.append("SessionId:" + session_id);
    	return result.toString();
	}
	
	
}
