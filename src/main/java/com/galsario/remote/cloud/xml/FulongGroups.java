/*
 * Reads a required groups list which, unlike an inline list, sits inside its own wrapping element.
 */
package com.galsario.remote.cloud.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class FulongGroups {

	@ElementList
	private List<FulongGroup> groups;
	
	public List<FulongGroup> getGroups() {
		
		return groups;
	}
}
