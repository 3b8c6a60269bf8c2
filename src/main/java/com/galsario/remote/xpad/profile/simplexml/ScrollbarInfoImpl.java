/*
 * Exposes a ScrollbarInfo to the Simple XML framework as optional "orientation" and "sensitivity"
 * attributes. Getters read through mData and setters write through mEditable, mirroring the scroll
 * wheel mapping but with ScrollbarInfo's own Orientation type.
 */
package com.galsario.remote.xpad.profile.simplexml;

import com.galsario.remote.xpad.profile.dao.ScrollbarInfo;
import com.galsario.remote.xpad.profile.dao.ScrollbarInfo.Orientation;

import org.simpleframework.xml.Attribute;

public class ScrollbarInfoImpl extends WidgetInfoImpl<ScrollbarInfo> {
	public ScrollbarInfoImpl() {
		super(new ScrollbarInfo());
	}
	
	private ScrollbarInfoImpl(ScrollbarInfo data) {
		super(data);
	}
	
	/**
	 * Used when writing an existing ScrollbarInfo; reading goes through the public no-argument
	 * constructor, which starts from a new ScrollbarInfo.
	 */
	public static ScrollbarInfoImpl wrap(ScrollbarInfo data) {
		return new ScrollbarInfoImpl(data);
	}
	

	@Attribute(name = "orientation", required = false)
	public Orientation getOrientation() {
		return this.mData.getOrientation();
	}

	@Attribute(name = "orientation", required = false)
	public void setOrientation(Orientation eMode) {
		this.mEditable.eOrientation = eMode;
	}

	@Attribute(name = "sensitivity", required = false)
	public float getSensitivity() {
		return this.mData.getSensitivity();
	}

	@Attribute(name = "sensitivity", required = false)
	public void setSensitivity(float mSensitivity) {
		// Absent in the XML, this setter is skipped and the default from the new ScrollbarInfo
		// stays.
		this.mEditable.mSensitivity = mSensitivity;
	}
	
	
	
}
