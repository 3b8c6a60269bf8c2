/*
 * Maps a server element onto fields. Most attributes are kept as raw strings, and several getters
 * convert them with fallbacks for missing or malformed values. The contacts list is required.
 * Remote wakeup entries and file sources are optional, and each is nested inside its own wrapper
 * element.
 */
package com.galsario.remote.cloud.xml;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class FulongServer {
	@Attribute
	private String force_auth;

	@Attribute
	private String id;

	@Attribute
	private int latestheartbeat;

	@Attribute
	private String max_encryption;

	@Attribute
	private String name;

	@Attribute
	private String status;

	@Attribute
	private String os;

	@Attribute
	private String uuid;

	@Attribute(required=false)
	private String mode;
	
	@Attribute(required=false)
	private String rdptype;
	
	@Attribute(required=false)
	private String publicIp;
	
	@Attribute(required=false)
	private String publicPort;

	@Attribute(required=false)
	private String remotewake;

	@Attribute(required=false)
	private String srskey;

	/**
	 * Wrapped in a remotewakeup element; the field stays null when that element is absent.
	 */
	@ElementList(required=false,name="remotewakeup")
	private List<FulongWakeupInfo> remotewakeInfos;

	@ElementList
	private List<FulongContact> contacts;
	
	@Element(name="files",required=false)
	private FulongFileSrcs fileSrcs;
	
	/**
	 * Any parse failure gives 0, so "1" yields 1 and "abc" yields 0.
	 */
	public int getForceAuth() {
		int result = 0;
		try {
			result = Integer.parseInt(force_auth);
		}catch (Exception e) {
			result = 0;
		}
		
		return result;
	}

	public String getId() {
		return id;
	}

	/**
	 * True only for "up" in any case; every other value gives false.
	 */
	public boolean getStatus() {
		return "up".equalsIgnoreCase(status);
	}

	public String getUid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	/**
	 * Unlike getForceAuth, this falls back to -1, so a parsed "0" stays distinct from a failure.
	 */
	public int getOs() {
		int result = -1;
		try {
			result = Integer.parseInt(os);
		} catch (NumberFormatException e) {
			result = -1;
		}

		return result;
	}

	public String getMaxEncryption() {
		return max_encryption;
	}

	public int getLatestHeartbeat() {
		return latestheartbeat;
	}

	public List<FulongContact> getContacts() {
		return contacts;
	}

	public String getMode() {
		return mode;
	}
	
	public String getRdpType() {
		return rdptype;
	}

	public String getPublicIp() {
		return publicIp;
	}
	
	/**
	 * Because publicPort is optional, a missing attribute fails to parse and yields 0, as does
	 * "abc"; "8080" yields 8080.
	 */
	public int getPublicPort() {
		int result = 0;
		try {
			result = Integer.parseInt(publicPort);
		}catch (Exception e) {
			result = 0;
		}
		
		return result;
	}
	
	/**
	 * True only for "yes" in any case.
	 */
	public boolean getRemoteWake() {
		return "yes".equalsIgnoreCase(remotewake);
	}

	public List<FulongWakeupInfo> getRemoteWakeInfos() {
		return remotewakeInfos;
	}

	public String getSRSKey(){
		return srskey;
	}
	
	/**
	 * Null when no files element was sent; otherwise returns that element's own list.
	 */
	public List<FulongFileSrc> getFileSrcList(){
		return fileSrcs == null ? null : fileSrcs.getFileSrcList();
	}
}
