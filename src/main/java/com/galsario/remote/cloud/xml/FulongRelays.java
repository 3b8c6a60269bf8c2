/*
 * Wraps the relay elements that appear directly inside the root, with no list element around them;
 * the list may be null when none appear.
 */
package com.galsario.remote.cloud.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class FulongRelays {

	@ElementList(required = false,inline=true)
	private List<FulongRelay> list;
	
	public List<FulongRelay> getRelayList() {
		return list;
	}
}
