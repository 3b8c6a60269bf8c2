/*
 * Exposes a ScrollWheelInfo to the Simple XML framework as optional "orientation" and
 * "sensitivity" attributes. Each attribute has a getter and setter sharing one name; getters read
 * through mData and setters write through mEditable, both inherited fields.
 */
package com.galsario.remote.xpad.profile.simplexml;

import com.galsario.remote.xpad.profile.dao.ScrollWheelInfo;
import com.galsario.remote.xpad.profile.dao.ScrollWheelInfo.Orientation;

import org.simpleframework.xml.Attribute;

public class ScrollWheelInfoImpl extends WidgetInfoImpl<ScrollWheelInfo> {
	public ScrollWheelInfoImpl() {
		super(new ScrollWheelInfo());
	}
	
	private ScrollWheelInfoImpl(ScrollWheelInfo data) {
		super(data);
	}
	
	/**
	 * Used when writing an existing ScrollWheelInfo; when reading, the framework calls the public
	 * no-argument constructor, which starts from a new ScrollWheelInfo.
	 */
	public static ScrollWheelInfoImpl wrap(ScrollWheelInfo data) {
		return new ScrollWheelInfoImpl(data);
	}
	

	@Attribute(name = "orientation", required = false)
	public Orientation getOrientation() {
		return this.mData.getOrientation();
	}

	@Attribute(name = "orientation", required = false)
	public void setOrientation(Orientation eMode) {
		// Being optional, a missing attribute means this setter is not called, so the field keeps
		// the value of the new ScrollWheelInfo.
		this.mEditable.eOrientation = eMode;
	}

	@Attribute(name = "sensitivity", required = false)
	public float getSensitivity() {
		return this.mData.getSensitivity();
	}

	@Attribute(name = "sensitivity", required = false)
	public void setSensitivity(float mSensitivity) {
		this.mEditable.mSensitivity = mSensitivity;
	}
	
	
	
}
