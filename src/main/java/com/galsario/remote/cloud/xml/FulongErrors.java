/*
 * Collects error elements that sit directly under the root, plus an optional flags list, and
 * flattens each into plain strings when asked.
 */
package com.galsario.remote.cloud.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class FulongErrors {

	@ElementList(required = false,inline=true)
	private List<FulongError> error;
	
	@ElementList(required = false)
	private List<FulongFlag> flags;
	
	/**
	 * These lists are reused across calls; each getter clears and refills the same list, so a list
	 * returned earlier changes on the next call.
	 */
	private List<String> errorMsg;
	private List<String> errorFlags;

	/**
	 * Returns null, not an empty list, when no error element was present.
	 */
	public List<String> getErrorMsg() {
		
		if (error != null && error.size() > 0){
			if (errorMsg == null){
				errorMsg = new ArrayList<String>();
			}else{
				errorMsg.clear();
			}

			for (FulongError e : error){
				errorMsg.add(e.getErrorMsg());
			}
			
			return errorMsg;
		}
		
		return null;
	}
	
	public List<String> getFlags() {
		
		if (flags != null && flags.size() > 0){
			if (errorFlags == null){
				errorFlags = new ArrayList<String>();
			}else{
				errorFlags.clear();
			}

			for (FulongFlag f : flags){
				errorFlags.add(f.getFlag());
			}
			
			return errorFlags;
		}
		
		return null;
	}
}
