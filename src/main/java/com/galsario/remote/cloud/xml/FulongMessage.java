/*
 * Pairs a required notification element with a required user element; the class has no getters for
 * either.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class FulongMessage {
	
	@Element
	private FulongNotification notification;
	
	@Element
	private FulongUser user;
	
}
