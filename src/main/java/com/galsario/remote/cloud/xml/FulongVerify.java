/*
 * Maps a user element for verification. The activated attribute is required and the others are
 * optional strings. An optional flags list is flattened into flag names by getFlags.
 */
package com.galsario.remote.cloud.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "user")
public class FulongVerify {
	
	@Attribute
	protected String activated;

	@Attribute(required=false)
	protected String update_policy;
	
	@Attribute(required=false)
	protected String role;
	
	@Attribute(required=false)
	protected String upgrade_streamer;
	
	@Attribute(required=false)
	protected String relay_only;
	
	@Attribute(required=false)
	protected String sc_uuid;
	

	@ElementList(required = false)
	private List<FulongFlag> flags;
	
	/**
	 * This list is reused across calls; getFlags clears and refills it, so a list returned earlier
	 * changes as well.
	 */
	private List<String> mFlags;
	
	public String getRelayOnly() {
		
		return relay_only;
	}
	
	public String getActivated() {		
		return activated;
	}
	
	public String getSCUUId(){
		return sc_uuid;
	}
	
	public String getUpdatePolicy(){
		return update_policy;
	}
	
	public String getRole(){
		return role;
	}
	
	public String getUpgradeStreamer(){
		return upgrade_streamer;
	}
	
	/**
	 * Returns null instead of an empty list when flags are missing or empty.
	 */
	public List<String> getFlags() {
		
		if (flags != null && flags.size() > 0){
			if (mFlags == null){
				mFlags = new ArrayList<String>();
			}else{
				mFlags.clear();
			}

			for (FulongFlag f : flags){
				mFlags.add(f.getFlag());
			}
			
			return mFlags;
		}
		
		return null;
	}
}
