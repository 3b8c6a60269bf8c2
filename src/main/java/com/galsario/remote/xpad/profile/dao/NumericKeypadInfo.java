/*
 * Numeric keypad widget settings that add no fields to WidgetInfo, only two background constants
 * and the NUMERICKEYPAD device type.
 */
package com.galsario.remote.xpad.profile.dao;

public class NumericKeypadInfo extends WidgetInfo {

	private static final long serialVersionUID = -1985774024224998456L;

	public static final String BG_DEFAUT = "csg_numerickeypad_base_gray";
	public static final String BG_BLUE = "csg_numerickeypad_base_blue";

	/**
	 * Copying is done entirely by WidgetInfo's copy constructor.
	 */
	public NumericKeypadInfo(NumericKeypadInfo source) {
		super(source);
	}

	public NumericKeypadInfo() {
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.NUMERICKEYPAD;
	}
}
