/*
 * Carries a flag element whose required name attribute is the value returned by getFlag.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class FulongFlag {

	@Attribute
	private String name;
	
	public String getFlag() {
		return name;
	}
}
