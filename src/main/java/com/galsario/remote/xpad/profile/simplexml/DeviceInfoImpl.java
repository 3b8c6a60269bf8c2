/*
 * Base for mapping a DeviceInfo subtype to XML: a repeat flag attribute and an inline list of
 * STAction elements, each converted through ActionInfoImpl. mData and mEditable point at the same
 * object, so setters write straight into the DeviceInfo the constructor received.
 */
package com.galsario.remote.xpad.profile.simplexml;

import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo.RepeatMode;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public abstract class DeviceInfoImpl<E extends DeviceInfo> {
	
	protected final E mEditable;
	protected final E mData;
	
	protected DeviceInfoImpl(E data) {
		mData = data;
		mEditable = data;
	}
	
	public E get() {
		return mEditable;
	}
	
	@Attribute(name="repeat",required=false)
	public final void setRepeatMode(boolean repeat) {
		// Only two modes are reachable from XML: reading maps true to ALL and false to NONE.
		// Writing reports true for any mode other than NONE.
		mEditable.mRepeat.eMode = (repeat ? RepeatMode.ALL : RepeatMode.NONE );
	}
	
	@Attribute(name="repeat",required=false)
	public final boolean getRepeatMode() {
		return mData.getRepeatPolicy().eMode!=RepeatMode.NONE;
	}
	
	@ElementList(inline=true,entry="STAction",type=ActionInfoImpl.class,required=false)
	public final void setActionList(List<ActionInfoImpl> actionList) {
		List<ActionInfo> list = new ArrayList<ActionInfo>();
		// Each item must come from the parser so that get() returns its built ActionInfo; the new
		// list replaces the previous one.
		for(ActionInfoImpl item:actionList) {
			list.add(item.get());
		}
		mEditable.mActionList = list;
	}
	
	@ElementList(inline=true,entry="STAction",type=ActionInfoImpl.class,required=false)
	public final List<ActionInfoImpl> getActionList() {
		List<ActionInfoImpl> actionList = new ArrayList<ActionInfoImpl>();
		for(ActionInfo item:mData.getActionList()) {
			actionList.add(ActionInfoImpl.wrap(item));
		}
		return actionList;
	}
}
