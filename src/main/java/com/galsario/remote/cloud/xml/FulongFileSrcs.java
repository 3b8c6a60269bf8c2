/*
 * Wraps the file elements that appear directly inside the root, with no list element around them;
 * the list may be null when none appear.
 */
package com.galsario.remote.cloud.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class FulongFileSrcs {

	@ElementList(required = false,inline=true)
	private List<FulongFileSrc> list;
	
	public List<FulongFileSrc> getFileSrcList() {
		return list;
	}
}
