/*
 * Maps an ActionInfo to and from a Simple XML element, where a region_id attribute holds the
 * action's region and inline STActionEvent children hold its events. An instance made by the
 * no-arg constructor is filled by the parser's setters and handed out by get(). One made by wrap()
 * only serves the getters for writing. Each event passes through an EventWrapper: setEvent splits
 * an Event into a type string plus typed code and data attributes, and productEvent rebuilds an
 * Event from those attributes after reading.
 */
package com.galsario.remote.xpad.profile.simplexml;

import android.text.TextUtils;

import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.ActionInfo.Event;
import com.galsario.remote.xpad.profile.dao.EventCode;

import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class ActionInfoImpl {

	public static final String LIST_DELIMITER = "|";
	
	/**
	 * Target of every setter and the value get() returns. It is null on a wrapped instance, so
	 * setters only work on an instance built by the no-arg constructor.
	 */
	private final ActionInfo mEditable;
	/**
	 * Source of every getter: the same object as mEditable when parsing, and the wrapped
	 * ActionInfo when writing.
	 */
	private final ActionInfo mData;
	
	public ActionInfoImpl() {
		mEditable = new ActionInfo();
		mData = mEditable;
	}

	public ActionInfoImpl(ActionInfo data) {
		mEditable = null;
		mData = data;
	}
	
	@Attribute(name="region_id",required=false)
	public void setRegion_id(int regionId) {
		mEditable.setRegion(regionId);
	}
	
	@Attribute(name="region_id",required=false)
	public int getRegion_id() {
		return mData.getRegion();
	}
	
	@ElementList(inline=true,entry="STActionEvent",type=EventWrapper.class)
	public List<EventWrapper> getEventList() {
		// When there are no events this returns null, not an empty list, so Simple writes no
		// STActionEvent children for the action.
		List<EventWrapper> wrapperList = null;
		if(null!=mData.getEvents() && mData.getEvents().length!=0) {
			EventWrapper[] wrapperArray = new EventWrapper[mData.getEvents().length];
			int idx=0;
			for(Event e:mData.getEvents()) {
				wrapperArray[idx] = new EventWrapper();
				wrapperArray[idx].setEvent(e);
				idx++;
			}
			// Arrays.asList gives a fixed-size list backed by the array, which is enough here
			// because the list is only read.
			wrapperList = Arrays.asList(wrapperArray);
		}
		return wrapperList;
	}
	
	@ElementList(inline=true,entry="STActionEvent",type=EventWrapper.class)
	public void setEventList(List<EventWrapper> eventList) {
		// Parsed order is kept: the i-th STActionEvent becomes the i-th Event in the array.
		ActionInfo.Event[] eventArray = new ActionInfo.Event[eventList.size()];
		for(int i=0,N=eventList.size();i<N;++i) {
			// productEvent must run before mEvent is read, because a parsed wrapper holds only
			// attribute values. A wrapper whose type matches none of the four names leaves mEvent
			// null, so that array slot stays null.
			eventList.get(i).productEvent();
			eventArray[i] = eventList.get(i).mEvent;
		}
		mEditable.setEventList(eventArray);
	}
	
	public static ActionInfoImpl wrap(ActionInfo data) {
		return new ActionInfoImpl(data);
	}
	
	public ActionInfo get() {
		return mEditable;
	}
	
	public static class EventWrapper {
		
		String   mType;
		EventCode mKey_code;
		EventCode mMouse_code;
		EventCode mCustom_code;
		EventCode mLocal_code;
		
		String mMouse_x;
		String mMouse_y;
		String mSpecial_event_data1;
		String mSpecial_event_data2;
		String mCustom_data1;
		String mCustom_data2;
		String mLocal_data1;
		String mLocal_data2;
		
		/**
		 * Event the attributes describe; set by setEvent before writing and by productEvent after
		 * reading.
		 */
		ActionInfo.Event mEvent;
		
		@Attribute(name="type",required=false)
		public void setType(String type) {
			mType = type;
		}
		@Attribute(name="type",required=false)
		public String getType() {
			return mType;
		}
		
		@Attribute(name="key_code",required=false)
		public void setKey_code(EventCode code) {
			mKey_code = code;
		}
		@Attribute(name="key_code",required=false)
		public EventCode getKey_code() {
			return mKey_code;
		}
		
		@Attribute(name="mouse_code",required=false)
		public void setMouse_code(EventCode code) {
			mMouse_code = code;
		}
		@Attribute(name="mouse_code",required=false)
		public EventCode getMouse_code() {
			return mMouse_code;
		}
		
		@Attribute(name="custom_code",required=false)
		public void setCustom_code(EventCode code) {
			mCustom_code = code;
		}
		@Attribute(name="custom_code",required=false)
		public EventCode getCustom_code() {
			return mCustom_code;
		}
		
		@Attribute(name="local_code",required=false)
		public void setLocal_code(EventCode code) {
			mLocal_code = code;
		}
		@Attribute(name="local_code",required=false)
		public EventCode getLocal_code() {
			return mLocal_code;
		}
		
		
		@Attribute(name="mouse_x",required=false)
		public void setMouse_x(String x) {
			mMouse_x = x;
		}
		@Attribute(name="mouse_x",required=false)
		public String getMouse_x() {
			return mMouse_x;
		}
		
		@Attribute(name="mouse_y",required=false)
		public void setMouse_y(String y) {
			mMouse_y = y;
		}
		@Attribute(name="mouse_y",required=false)
		public String getMouse_y() {
			return mMouse_y;
		}
		
		
		@Attribute(name="special_event_data1",required=false)
		public void setSpecial_event_data1(String data1) {
			mSpecial_event_data1 = data1;
		}
		@Attribute(name="special_event_data1",required=false)
		public String getSpecial_event_data1() {
			return mSpecial_event_data1;
		}
		
		@Attribute(name="special_event_data2",required=false)
		public void setSpecial_event_data2(String data2) {
			mSpecial_event_data2 = data2;
		}
		@Attribute(name="special_event_data2",required=false)
		public String getSpecial_event_data2() {
			return mSpecial_event_data2;
		}
		
		
		@Attribute(name="custom_data1",required=false)
		public void setCustom_data1(String data1) {
			mCustom_data1 = data1;
		}
		@Attribute(name="custom_data1",required=false)
		public String getCustom_data1() {
			return mCustom_data1;
		}
		
		@Attribute(name="custom_data2",required=false)
		public void setCustom_data2(String data2) {
			mCustom_data2 = data2;
		}
		@Attribute(name="custom_data2",required=false)
		public String getCustom_data2() {
			return mCustom_data2;
		}
		
		
		@Attribute(name="local_data1",required=false)
		public void setLocal_data1(String data1) {
			mLocal_data1 = data1;
		}
		@Attribute(name="local_data1",required=false)
		public String getLocal_data1() {
			return mLocal_data1;
		}
		
		@Attribute(name="local_data2",required=false)
		public void setLocal_data2(String data2) {
			mLocal_data2 = data2;
		}
		@Attribute(name="local_data2",required=false)
		public String getLocal_data2() {
			return mLocal_data2;
		}
		
		public void setEvent(Event e) {
			mEvent = e;
			
			// Every attribute is cleared first so that a reused wrapper cannot carry fields of a
			// previous event's kind into the output, where any non-null optional attribute would
			// be written.
			mType = null;
			mKey_code = null;
			mMouse_code = null;
			mCustom_code = null;
			mLocal_code = null;
			
			mMouse_x = null;
			mMouse_y = null;
			mSpecial_event_data1 = null;
			mSpecial_event_data2 = null;
			mCustom_data1 = null;
			mCustom_data2 = null;
			mLocal_data1 = null;
			mLocal_data2 = null;
			// The kind is chosen by the code's position in the EventCode declaration order, so
			// reordering or inserting constants in EventCode changes which range a code falls in
			// and thus its type. For example, any code declared between LEFT_BUTTON_CLICK and
			// SPECIAL_EVENT inclusive is written as a MouseEvent.
			if(mEvent.eCode.ordinal()>=EventCode.KEYCODE_0.ordinal() && mEvent.eCode.ordinal()<=EventCode.KEYCODE_ZOOM_OUT.ordinal()) {
				// keycode
				mType = "KeyboardEvent";
				mKey_code = mEvent.eCode;
			}
			else if( mEvent.eCode.ordinal()>=EventCode.LEFT_BUTTON_CLICK.ordinal() && mEvent.eCode.ordinal()<=EventCode.SPECIAL_EVENT.ordinal() ) {
				// mousecode
				mType  = "MouseEvent";
				mMouse_code = mEvent.eCode;
				// Mouse position is written as zero; productEvent never reads mouse_x or mouse_y
				// back.
				mMouse_x = "0";
				mMouse_y = "0";
				// String concatenation writes data1 and data2 in decimal, a form that Long.decode
				// in productEvent reads back unchanged.
				mSpecial_event_data1 = ""+mEvent.data1;
				mSpecial_event_data2 = ""+mEvent.data2;
			}
			else if(	mEvent.eCode.ordinal()>=EventCode.LOCAL_GYROSCOPE_POWER.ordinal() && mEvent.eCode.ordinal()<=EventCode.LOCAL_THREE_FINGER_TAP.ordinal() ) {
				// local code
				mType  = "LocalEvent";
				// The local code is written as local_code; its data values are always "0".
				mLocal_code = mEvent.eCode;
				mLocal_data1 = "0";
				mLocal_data2 = "0";
			}
			else {
				// custom code
				mType  = "CustomEvent";
				// The custom code is likewise written as custom_code.
				mCustom_code = mEvent.eCode;
				// Any code outside the three ranges becomes a CustomEvent; its data is written as
				// zero and ignored on read.
				mCustom_data1 = "0";
				mCustom_data2 = "0";
			}		
		}
		
		public void productEvent() {
			// Type names are compared case-sensitively, so they must match exactly the strings
			// setEvent writes.
			if("KeyboardEvent".equals(mType)) {
				mEvent = new Event(mKey_code);
			}
			else if("MouseEvent".equals(mType)) {
				// Data is kept only when both values are non-empty; otherwise the Event is built
				// from the code alone. Long.decode also accepts hex, so 0x1F reads as 31, and
				// treats a leading zero as octal, so 010 reads as 8. Any other text throws
				// NumberFormatException.
				if(!TextUtils.isEmpty(mSpecial_event_data1) && !TextUtils.isEmpty(mSpecial_event_data2)) {
					mEvent = new Event(mMouse_code,Long.decode(mSpecial_event_data1),Long.decode(mSpecial_event_data2));
				}
				else {
					mEvent = new Event(mMouse_code);
				}
			}
			else if("CustomEvent".equals(mType)) {
				mEvent = new Event(mCustom_code);
			}
			else if("LocalEvent".equals(mType)) {
				mEvent = new Event(mLocal_code);
			}
		}
		
	}
	
}
