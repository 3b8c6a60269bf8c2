/*
 * Maps a Session element whose child names are capitalised. Only ExtendedStatus is optional, and
 * every value, including the dates and the keep-alive period, stays a string.
 */
package com.galsario.remote.cloud.xml;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Session")
public class ISCTSessionStatus implements Serializable {

	private static final long serialVersionUID = 1L;
	@Element(name="Id")
	private String id;

	@Element(name="Status")
	private String status;

	/**
	 * Null when the ExtendedStatus child is absent.
	 */
	@Element(name="ExtendedStatus", required=false)
	private String extendedStatus;

	@Element(name="KeepAlivePeriod")
	private String keepAlivePeriod;

	@Element(name="LastKAReceived")
	private String lastKADate;

	@Element(name="LastStateChange")
	private String lastSTChangeDate;

	@Element(name="WakeableIn")
	private String wakeableIn;

	public String getExtendedStatus(){
		return extendedStatus;
	}

	public String getKeepAlivePeriod(){
		return keepAlivePeriod;
	}

	public String getStatus(){
		return status;
	}

	/**
	 * Lists every field except id, each preceded by a space and its element name, for use in logs;
	 * a missing extended status prints as "null".
	 */
	@Override
	public String toString(){
		StringBuffer sf = new StringBuffer();
		sf.append(" Status:" + status);
		sf.append(" ExtendedStatus:" + extendedStatus);
		sf.append(" KeepAlivePeriod:" + keepAlivePeriod);
		sf.append(" LastKAReceived:" + lastKADate);
		sf.append(" LastStateChange:" + lastSTChangeDate);
		sf.append(" WakeableIn:" + wakeableIn);
		return sf.toString();
	}
}
