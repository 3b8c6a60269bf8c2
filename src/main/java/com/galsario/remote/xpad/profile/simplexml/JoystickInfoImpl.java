/*
 * Maps a JoystickInfo's mode and radius settings to XML attributes, extending WidgetInfoImpl. The
 * no-arg constructor gives an empty JoystickInfo for Simple to fill through the setters, and
 * wrap() exposes an existing one to the getters. Each getter reads through a JoystickInfo method.
 * Several setters instead assign its public fields directly, so those values land in the fields
 * without passing through a setter method.
 */
package com.galsario.remote.xpad.profile.simplexml;

import com.galsario.remote.xpad.profile.dao.JoystickInfo;
import com.galsario.remote.xpad.profile.dao.JoystickInfo.JoystickMode;

import org.simpleframework.xml.Attribute;

public class JoystickInfoImpl extends WidgetInfoImpl<JoystickInfo> {
	
	public JoystickInfoImpl() {
		this(new JoystickInfo());
	}
		
	private JoystickInfoImpl(JoystickInfo data) {
		super(data);
	}
	
	public static JoystickInfoImpl wrap(JoystickInfo data) {
		return new JoystickInfoImpl(data);
	}
	
	@Attribute(name="mode",required=false)
	public JoystickMode getJoystickMode() {
		return mData.getJoystickMode();
	}
	
	@Attribute(name="mode",required=false)
	public void setJoystickMode(JoystickMode mode) {
		// JoystickMode is an enum, so Simple reads and writes the mode attribute by constant name.
		mEditable.eMode = mode;
	}
	
	@Attribute(name="pad_radius",required=false)
	public float getPadRadius() {
		return mData.getPadRadius();
	}
	
	@Attribute(name="pad_radius",required=false)
	public void setPadRadius(float radius) {
		mEditable.setPadRadius(radius);
	}
	
	@Attribute(name="nub_radius",required=false)
	public float getNubRadius() {
		return mData.getNubRadius();
	}
	
	@Attribute(name="nub_radius",required=false)
	public void setNubRadius(float radius) {
		mEditable.setNubRadius(radius);
	}
	
	@Attribute(name="nub_movable_max_radius",required=false)
	public float getNubMoveRadiusMax() {
		return mData.getNubMoveRadiusMax();
	}
	
	@Attribute(name="nub_movable_max_radius",required=false)
	public void setNubMoveRadiusMax(float radius) {
		mEditable.nub_movable_max_radius = radius;
	}
	
	@Attribute(name="nub_movable_min_radius",required=false)
	public float getNubMoveRadiusMin() {
		return mData.getNubMoveRadiusMin();
	}
	@Attribute(name="nub_movable_min_radius",required=false)
	public void setNubMoveRadiusMin(float radius) {
		mEditable.nub_movable_min_radius = radius;
	}
	
	@Attribute(name="touch_valid_radius",required=false)
	public float getTouchRadius() {
		return mData.getTouchRadius();
	}
	@Attribute(name="touch_valid_radius",required=false)
	public void setTouchRadius(float radius) {
		mEditable.touch_valid_radius = radius;
	}
	
}
