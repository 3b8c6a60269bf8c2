package com.galsario.remote.bean;

/**
 * A cloud server group; its members are fetched by gid (GroupRequest).
 */
public class GroupBean extends ServerBean {
	private static final long serialVersionUID = 1L;

	/**
	 * setName keeps its own field and does not change macName.
	 */
	private String gid;
	private String name;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setName(String name) {
		this.name = name;
	}
}
