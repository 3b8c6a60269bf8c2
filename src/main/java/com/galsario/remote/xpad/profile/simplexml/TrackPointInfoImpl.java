/*
 * Maps a TrackPointInfo to optional XML attributes for the Simple XML framework: mode, pad and nub
 * radii, the nub's movement range, the valid touch radius, sensitivity and tpmode. Getters read
 * through mData; setters write through mEditable, some by setter methods and some by assigning
 * fields directly. Reading starts from a new TrackPointInfo, and wrap serves writing an existing
 * one.
 */
package com.galsario.remote.xpad.profile.simplexml;

import com.galsario.remote.xpad.profile.dao.JoystickInfo.JoystickMode;
import com.galsario.remote.xpad.profile.dao.TrackPointInfo;

import org.simpleframework.xml.Attribute;

public class TrackPointInfoImpl extends WidgetInfoImpl<TrackPointInfo> {
	public TrackPointInfoImpl() {
		// Delegates to the private constructor so both paths reach the superclass the same way.
		this(new TrackPointInfo());
	}
	
	private TrackPointInfoImpl(TrackPointInfo data) {
		super(data);
	}
	
	public static TrackPointInfoImpl wrap(TrackPointInfo data) {
		return new TrackPointInfoImpl(data);
	}
	
	/**
	 * The mode attribute reuses the JoystickMode enum declared in JoystickInfo rather than a track
	 * point type.
	 */
	@Attribute(name = "mode", required = false)
	public JoystickMode getJoystickMode() {
		return this.mData.getJoystickMode();
	}

	@Attribute(name = "mode", required = false)
	public void setJoystickMode(JoystickMode eMode) {
		this.mEditable.eMode = eMode;
	}

	@Attribute(name = "pad_radius", required = false)
	public float getPadRadius() {
		return this.mData.getPadRadius();
	}

	@Attribute(name = "pad_radius", required = false)
	public void setPadRadius(float padRadius) {
		// Pad radius, nub radius and sensitivity go through setter methods, while the movement
		// radii and touch radius below are plain field assignments.
		this.mEditable.setPadRadius(padRadius);
	}

	@Attribute(name = "nub_radius", required = false)
	public float getNubRadius() {
		return this.mData.getNubRadius();
	}

	@Attribute(name = "nub_radius", required = false)
	public void setNubRadius(float nubRadius) {
		this.mEditable.setNubRadius(nubRadius);
	}
	
	/**
	 * Maximum and minimum nub travel are separate attributes, each optional; nothing here checks
	 * that the minimum stays below the maximum.
	 */
	@Attribute(name = "nub_movable_max_radius", required = false)
	public float getNubMoveRadiusMax() {
		return this.mData.getNubMoveRadiusMax();
	}

	@Attribute(name = "nub_movable_max_radius", required = false)
	public void setNubMoveRadiusMax(float movable_radius) {
		this.mEditable.nub_movable_max_radius = movable_radius;
	}

	@Attribute(name = "nub_movable_min_radius", required = false)
	public float getNubMoveRadiusMin() {
		return this.mData.getNubMoveRadiusMin();
	}

	@Attribute(name = "nub_movable_min_radius", required = false)
	public void setNubMoveRadiusMin(float movable_radius) {
		this.mEditable.nub_movable_min_radius = movable_radius;
	}
	
	@Attribute(name = "touch_valid_radius", required = false)
	public float getTouchRadius() {
		return this.mData.getTouchRadius();
	}

	@Attribute(name = "touch_valid_radius", required = false)
	public void setTouchRadius(float radius) {
		this.mEditable.touch_valid_radius = radius;
	}

	@Attribute(name = "sensitivity", required = false)
	public float getSensitivity() {
		return this.mData.getSensitivity();
	}

	@Attribute(name = "sensitivity", required = false)
	public void setSensitivity(float mSensitivity) {
		this.mEditable.setSensitivity(mSensitivity);
	}

	
	/**
	 * tpmode is passed through as a raw int with no range check in either direction.
	 */
	@Attribute(name = "tpmode", required = false)
	public int getTpmode() {
		return this.mData.getTpmode();
	}

	@Attribute(name = "tpmode", required = false)
	public void setTpmode(int tpmode) {
		this.mEditable.setTpmode(tpmode);
	}

}
