/*
 * Groups sku elements that sit directly under skus, with no wrapper, together with a required
 * store attribute; the list may be null when none appear.
 */
package com.galsario.remote.cloud.xml;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="skus")
public class FulongSkus {
	
	@ElementList(required = false,inline=true)
	private List<FulongSku> list;
	
	@Attribute(name="store")
	private String store;

	public List<FulongSku> getSkuList() {
		return list;
	}
	
	public String getStore() {
		return store;
	}	
}
