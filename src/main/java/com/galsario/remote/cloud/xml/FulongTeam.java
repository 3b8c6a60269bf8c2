/*
 * Serializable record of one team. Its id, name, time_left, owner, user_role and user_status
 * attributes are all required and kept as strings, so callers must parse or compare them
 * themselves.
 */
package com.galsario.remote.cloud.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "team")
public class FulongTeam implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(name = "id")
	protected String id;

	@Attribute(name = "name")
	protected String name;

	@Attribute(name = "time_left")
	protected String time_left;

	@Attribute(name = "owner")
	protected String owner;

	@Attribute(name = "user_role")
	protected String user_role;

	@Attribute(name = "user_status")
	protected String user_status;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTime_left() {
		return time_left;
	}

	public String getOwner() {
		return owner;
	}

	public String getUser_role() {
		return user_role;
	}

	public String getUser_status() {
		return user_status;
	}

}
