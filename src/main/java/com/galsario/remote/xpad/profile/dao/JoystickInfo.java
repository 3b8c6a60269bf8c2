/*
 * Holds a joystick widget's profile settings: its mode, its event-code mapping and the radii for
 * the pad, the nub, the nub's travel and the accepted touch area. It extends WidgetInfo and
 * reports JOYSTICK as its device type. Setters store values exactly as given, with no range or
 * ordering checks.
 */
package com.galsario.remote.xpad.profile.dao;

public class JoystickInfo extends WidgetInfo {

	private static final long serialVersionUID = 4236476534857841993L;

	public enum JoystickMode {
		P4, P8, P4TO8;
	}

	public static final String BG_8W_DEFAULT = "csg_joystick_8way_base_gray";
	public static final String BG_4W_DEFAULT = "csg_joystick_4way_base_gray";
	public static final String FG_DEFAULT = "csg_joystick_nub";

	public static final String BG_8W_BLUE = "csg_joystick_8way_base_blue";
	public static final String BG_4W_BLUE = "csg_joystick_4way_base_blue";

	/**
	 * UNDEFINE comes first, then the eight directions in clockwise order from NORTH, so NORTH has
	 * ordinal 1 and NORTHWEST has ordinal 8.
	 */
	public enum Region {
		UNDEFINE,
		NORTH,
		NORTHEAST,
		EAST,
		SOUTHEAST,
		SOUTH,
		SOUTHWEST,
		WEST,
		NORTHWEST
	}

	public JoystickMode eMode;
	public EventCode[] eventCodes;
	private float pad_radius;
	private float nub_radius;
	public float nub_movable_max_radius;
	public float nub_movable_min_radius;
	public float touch_valid_radius;

	/**
	 * Copies every field through the source's getters. eventCodes is assigned by reference, so
	 * both instances share one array and an element change in either shows in both.
	 */
	public JoystickInfo(JoystickInfo source) {
		super(source);
		eMode = source.getJoystickMode();
		eventCodes = source.getJoystickMapping();
		pad_radius = source.getPadRadius();
		nub_radius = source.getNubRadius();
		nub_movable_max_radius = source.getNubMoveRadiusMax();
		nub_movable_min_radius = source.getNubMoveRadiusMin();
		touch_valid_radius = source.getTouchRadius();
	}

	/**
	 * Leaves eMode and eventCodes null and every radius 0 until they are set.
	 */
	public JoystickInfo() {
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.JOYSTICK;
	}

	public JoystickMode getJoystickMode() {
		return eMode;
	}

	public float getPadRadius() {
		return pad_radius;
	}

	public void setPadRadius(float pad_radius) {
		this.pad_radius = pad_radius;
	}

	public EventCode[] getJoystickMapping() {
		return eventCodes;
	}

	public float getNubRadius() {
		return nub_radius;
	}

	public void setNubRadius(float nub_radius) {
		this.nub_radius = nub_radius;
	}

	public float getNubMoveRadiusMax() {
		return nub_movable_max_radius;
	}

	public float getNubMoveRadiusMin() {
		return nub_movable_min_radius;
	}

	public float getTouchRadius() {
		return touch_valid_radius;
	}

	/**
	 * Sets the pad and nub radii in one call.
	 */
	public void setAppearance(float mPadRadius, float mNubRadius) {
		setPadRadius(mPadRadius);
		setNubRadius(mNubRadius);
	}

	/**
	 * The arguments come in the order minimum, maximum, then valid touch radius.
	 */
	public void setNubMotionRange(float mMinRadius, float mMaxRadius, float mValidRadius) {
		nub_movable_min_radius = mMinRadius;
		nub_movable_max_radius = mMaxRadius;
		touch_valid_radius = mValidRadius;
	}
}
