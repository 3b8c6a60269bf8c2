package com.galsario.remote.xpad;

import com.galsario.remote.xpad.profile.dao.JoystickInfo;

import java.util.EnumSet;

/**
 * Maps an angle in [0, 2*PI) to the set of regions to hold. The returned set may be modified by
 * the caller.
 */
public interface JoystickControl$IOrientationMapper {
	EnumSet<JoystickInfo.Region> select(float rad);
}
