/*
 * Wraps exactly one required info child and exposes it through getInfo.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class FulongNotification {

	@Element(name="info")
	private FulongInfo info;

	public FulongInfo getInfo() {
		return info;
	}
}
