/*
 * Top-level streamer listing made of a required options element, a required wrapped servers list
 * and an optional wrapped groups list, each returned as parsed.
 */
package com.galsario.remote.cloud.xml;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class FulongStreamers
{

	@Element
	private FulongOptions options;

	@ElementList
	private List<FulongServer> servers;

	@ElementList(required=false)
	private List<FulongGroup> groups;
	
	public FulongOptions getOptions()
	{
		return options;
	}

	public List<FulongServer> getServers()
	{
		return servers;
	}
	
	/**
	 * Null when no groups element was present.
	 */
	public List<FulongGroup> getGroups()
	{
		return groups;
	}
	
}
