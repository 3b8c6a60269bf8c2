/*
 * Reads optional framerate and session_idle child elements as ints, keeping 0 for whichever one is
 * missing.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="setting")
public class FulongPolicySetting {
	@Element(required=false)
	private int framerate=0;

	@Element(required=false)
	private int session_idle=0;
	
	public int getFrameRate(){
		return framerate;
	}
	
	public int getSessionIdle(){
		return session_idle;
	}
}
