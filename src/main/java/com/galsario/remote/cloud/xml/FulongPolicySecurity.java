/*
 * Holds the required src_save_password child element, read as an int.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="security")
public class FulongPolicySecurity {
	@Element
	private int src_save_password;
	
	public int getPasswordFlag(){
		return src_save_password;
	}
}
