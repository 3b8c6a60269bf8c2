/*
 * Maps a NumericKeypadInfo to XML using only what WidgetInfoImpl provides; it adds no attributes
 * of its own, only the two construction paths.
 */
package com.galsario.remote.xpad.profile.simplexml;

import com.galsario.remote.xpad.profile.dao.NumericKeypadInfo;

public class NumericKeypadInfoImpl extends WidgetInfoImpl<NumericKeypadInfo> {

	public NumericKeypadInfoImpl() {
		super(new NumericKeypadInfo());
	}
	
	private NumericKeypadInfoImpl(NumericKeypadInfo data) {
		super(data);
	}
	
	public static NumericKeypadInfoImpl wrap(NumericKeypadInfo data) {
		return new NumericKeypadInfoImpl(data);
	}
}
