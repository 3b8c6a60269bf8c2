/*
 * Root STProfile element of a profile file, mapped to and from a ProfileInfo. Reading creates an
 * instance with the no-arg constructor, and Simple calls the setters, which fill a fresh
 * ProfileInfo returned by getProfileInfo(). Writing wraps an existing ProfileInfo. getWidgetList
 * wraps each widget with wrapWidget, and the union annotation picks each element name from its
 * wrapper's class. Wrapped instances have a null mEditable and serve only the getters.
 */
package com.galsario.remote.xpad.profile.simplexml;

import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;
import com.galsario.remote.xpad.profile.dao.JoystickInfo;
import com.galsario.remote.xpad.profile.dao.NumericKeypadInfo;
import com.galsario.remote.xpad.profile.dao.ProfileInfo;
import com.galsario.remote.xpad.profile.dao.ScrollWheelInfo;
import com.galsario.remote.xpad.profile.dao.ScrollbarInfo;
import com.galsario.remote.xpad.profile.dao.TrackPointInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name="STProfile")
public class ProfileInfoImpl {
		
	/**
	 * Throws for every input, whatever the device; this class only wraps widgets.
	 */
	public static DeviceInfoImpl<?> wrapDevice(DeviceInfo data) {
		throw new IllegalArgumentException("invalid device "+data);
	}
	
	public static WidgetInfoImpl<?> wrapWidget(WidgetInfo data) {
		// Dispatch is by getDeviceType, and each cast assumes the object's class matches its
		// reported type. A mismatch gives ClassCastException, and any other type gives
		// IllegalArgumentException; either one aborts the whole getWidgetList.
		switch(data.getDeviceType()) {
		case BUTTON:
			return ButtonInfoImpl.wrap((ButtonInfo)data);
		case JOYSTICK:
			return JoystickInfoImpl.wrap((JoystickInfo)data);
		case TRACKPOINT:
			return TrackPointInfoImpl.wrap((TrackPointInfo)data);
		case SCROLLBAR:
			return ScrollbarInfoImpl.wrap((ScrollbarInfo)data);
		case SCROLLWHEEL:
			return ScrollWheelInfoImpl.wrap((ScrollWheelInfo)data);
		case NUMERICKEYPAD:
			return NumericKeypadInfoImpl.wrap((NumericKeypadInfo)data);
		default:
			throw new IllegalArgumentException("invalid widget: "+data);
		}
	}
	
	/**
	 * The xsi:noNamespaceSchemaLocation value from the root element is kept only in this field, so
	 * it round-trips when the same instance is written again. On a wrapped instance it is null
	 * and, being optional, is left out.
	 */
	@Attribute(name="noNamespaceSchemaLocation",required=false)
	@Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance")
	private String noNamespaceSchemaLocation;
	
	/**
	 * Target of all setters; it is null on a wrapped instance, where a setter call would throw
	 * NullPointerException.
	 */
	private final ProfileInfo mEditable;

	private final ProfileInfo mData;

	public ProfileInfoImpl() {
		mEditable = new ProfileInfo();
		mData = mEditable;
	}

	public ProfileInfoImpl(ProfileInfo data) {
		mEditable = null;
		mData = data;
	}
	
	public ProfileInfo getProfileInfo() {
		return mEditable;
	}
	
	@Attribute(name="version",required=false)
	public float getVersion() {
		return mData.getVersion();
	}
	
	@Attribute(name="version",required=false)
	public void setVersion(float version) {
		mEditable.setVersion(version);
	}
	
	@Attribute(name="name",required=false)
	public String getName() {
		return mData.getName();
	}
	
	@Attribute(name="name",required=false)
	public void setName(String name) {
		mEditable.setName(name);
	}		
	
	@ElementListUnion({
		@ElementList(entry="STButton",inline=true,type=ButtonInfoImpl.class,required=false),
		@ElementList(entry="STJoystick",inline=true,type=JoystickInfoImpl.class,required=false),
		@ElementList(entry="STScrollBar",inline=true,type=ScrollbarInfoImpl.class,required=false),
		@ElementList(entry="STScrollWheel",inline=true,type=ScrollWheelInfoImpl.class,required=false),
		@ElementList(entry="STNumericKeypad",inline=true,type=NumericKeypadInfoImpl.class,required=false),
		@ElementList(entry="STTrackPoint",inline=true,type=TrackPointInfoImpl.class,required=false)
	})
	public List<WidgetInfoImpl<?>> getWidgetList() {
		// Element order in the XML follows the order of the ProfileInfo's widget list.
		List<WidgetInfoImpl<?>> list = new ArrayList<WidgetInfoImpl<?>>();
		for(WidgetInfo item: mData.getWidgetList()) {
			list.add(wrapWidget(item));
		}
		return list;
	}
	
	@ElementListUnion({
		@ElementList(entry="STButton",inline=true,type=ButtonInfoImpl.class,required=false),
		@ElementList(entry="STJoystick",inline=true,type=JoystickInfoImpl.class,required=false),
		@ElementList(entry="STScrollBar",inline=true,type=ScrollbarInfoImpl.class,required=false),
		@ElementList(entry="STScrollWheel",inline=true,type=ScrollWheelInfoImpl.class,required=false),
		@ElementList(entry="STNumericKeypad",inline=true,type=NumericKeypadInfoImpl.class,required=false),
		@ElementList(entry="STTrackPoint",inline=true,type=TrackPointInfoImpl.class,required=false)
	})
	public void setWidgetList(List<? extends WidgetInfoImpl<?>> list) {
		// Each parsed widget is appended with addDevice in document order, whatever its element
		// kind.
		for(WidgetInfoImpl<?> item:list) {
			mEditable.addDevice(item.get());
		}
	}
	
	@Attribute(name="title",required=false)
	public String getTitle() {
		return mData.getTitle();
	}
	
	@Attribute(name="title",required=false)
	public void setTitle(String title) {
		mEditable.setTitle(title);
	}
	
	@Attribute(name="width",required=false)
	public int getWidth() {
		return mData.getWidth();
	}
	
	@Attribute(name="width",required=false)
	public void setWidth(int width) {
		mEditable.setWidth(width);
	}
	
	@Attribute(name="height",required=false)
	public int getHeight() {
		return mData.getHeight();
	}
	
	@Attribute(name="height",required=false)
	public void setHeight(int height) {
		mEditable.setHeight(height);
	}
	
	/**
	 * Simple calls this after the whole element has been read; it adds no step of its own.
	 */
	@Commit
	public void commit() {
	}	

}
