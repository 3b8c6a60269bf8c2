/*
 * Base mapping shared by all widget types, declaring the common optional XML attributes: name,
 * title, system info, four margins, size, gravity and up/down background and foreground images.
 * Getters read through mData and setters write through mEditable, both inherited from
 * DeviceInfoImpl. Subclasses add their own attributes on the same pattern, and the generic type
 * fixes which WidgetInfo subtype the two fields hold.
 */
package com.galsario.remote.xpad.profile.simplexml;

import com.galsario.remote.xpad.profile.dao.LayoutGravity;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import org.simpleframework.xml.Attribute;

public abstract class WidgetInfoImpl<E extends WidgetInfo> extends DeviceInfoImpl<E> {
	public WidgetInfoImpl(E data) {
		super(data);
	}

	@Attribute(name = "name", required = false)
	public String getName() {
		return mData.getName();
	}

	@Attribute(name = "name", required = false)
	public void setName(String name) {
		mEditable.setName(name);
	}

	@Attribute(name = "title", required = false)
	public String getTitle() {
		return mData.getTitle();
	}

	@Attribute(name = "title", required = false)
	public void setTitle(String title) {
		mEditable.setTitle(title);
	}

	// system info 3 stands for "MAC", 5 for "WIN"
	@Attribute(name = "systeminfo", required = false)
	public String getSystemInfo() {
		// Only the stored value 3 yields "MAC"; 5, 0 or any other number is written as "WIN", so a
		// value other than 3 or 5 does not survive a round trip.
		return (mData.getSystemInfo() == 3) ? "MAC" : "WIN";
	}

	@Attribute(name = "systeminfo", required = false)
	public void setSystemInfo(String info) {
		// The match is case-insensitive and looks only at the suffix: "mac" or "OSX_MAC" give 3,
		// while "WIN", "linux" or "" all give 5.
		mEditable.setSystemInfo(info.toUpperCase().endsWith("MAC") ? 3 : 5);
	}
	
	@Attribute(name = "margin_left", required = false)
	public int getMarginLeft() {
		return mData.getMarginLeft();
	}

	@Attribute(name = "margin_left", required = false)
	public void setMarginLeft(int marginLeft) {
		mEditable.setMarginLeft(marginLeft);
	}
	
	@Attribute(name = "margin_right", required = false)
	public int getMarginRight() {
		return mData.getMarginRight();
	}

	@Attribute(name = "margin_right", required = false)
	public void setMarginRight(int marginRight) {
		mEditable.setMarginRight(marginRight);
	}
	
	@Attribute(name = "margin_top", required = false)
	public int getMarginTop() {
		return mData.getMarginTop();
	}

	@Attribute(name = "margin_top", required = false)
	public void setMarginTop(int marginTop) {
		mEditable.setMarginTop(marginTop);
	}
	
	@Attribute(name = "margin_bottom", required = false)
	public int getMarginBottom() {
		return mData.getMarginBottom();
	}

	@Attribute(name = "margin_bottom", required = false)
	public void setMarginBottom(int marginBottom) {
		mEditable.setMarginBottom(marginBottom);
	}
	
	@Attribute(name = "width", required = false)
	public int getWidth() {
		// Unlike the other getters, width is read through mEditable rather than mData.
		return mEditable.getWidth();
	}

	@Attribute(name = "width", required = false)
	public void setWidth(int width) {
		mEditable.setWidth(width);
	}
	
	@Attribute(name = "height", required = false)
	public int getHeight() {
		return mData.getHeight();
	}

	@Attribute(name = "height", required = false)
	public void setHeight(int height) {
		mEditable.setHeight(height);
	}
	
	@Attribute(name = "gravity", required = false)
	public LayoutGravity getGravity() {
		// LayoutGravity is an enum, which the framework writes and reads by constant name.
		return mData.getGravity();
	}

	@Attribute(name = "gravity", required = false)
	public void setGravity(LayoutGravity gravity) {
		mEditable.setGravity(gravity);
	}
	
	@Attribute(name = "background_down", required = false)
	public String getBackgroundDown() {
		// Image references are kept as plain strings with no lookup or validation here, and the
		// same holds for the three attributes below.
		return mData.getBackgroundDown();
	}

	@Attribute(name = "background_down", required = false)
	public void setBackgroundDown(String background_down) {
		mEditable.setBackgroundDown(background_down);
	}
	
	@Attribute(name = "foreground_down", required = false)
	public String getForegroundDown() {
		return mData.getForegroundDown();
	}

	@Attribute(name = "foreground_down", required = false)
	public void setForegroundDown(String foreground_down) {
		mEditable.setForegroundDown(foreground_down);
	}
	
	@Attribute(name = "background_up", required = false)
	public String getBackgroundUp() {
		return mData.getBackgroundUp();
	}

	@Attribute(name = "background_up", required = false)
	public void setBackgroundUp(String background_up) {
		mEditable.setBackgroundUp(background_up);
	}
	
	@Attribute(name = "foreground_up", required = false)
	public String getForegroundUp() {
		return mData.getForegroundUp();
	}

	@Attribute(name = "foreground_up", required = false)
	public void setForegroundUp(String foreground_up) {
		mEditable.setForegroundUp(foreground_up);
	}
}
