/*
 * Holds the team elements that sit directly under teams, together with the required spid and
 * stb_permission attributes.
 */
package com.galsario.remote.cloud.xml;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "teams")
public class FulongTeams implements Serializable {

	private static final long serialVersionUID = 1L;

	@ElementList(required = false, inline = true)
	private List<FulongTeam> teams;

	@Attribute(name = "spid")
	private String spid;

	@Attribute(name = "stb_permission")
	private String stb_permission;

	public String getSpid() {
		return spid;
	}

	/**
	 * Only checks the end of the value, so "yes" and any value ending in "yes" give true, while
	 * "no" gives false.
	 */
	public boolean getStb_permission() {
		return stb_permission.endsWith("yes");
	}

	public List<FulongTeam> getTeams() {
		return teams;
	}

}
