/*
 * Serializable record pairing an int region with an array of events, each event being an immutable
 * code plus two long data values; the copy constructor duplicates the array so a copy can have its
 * events replaced independently.
 */
package com.galsario.remote.xpad.profile.dao;

import java.io.Serializable;

public class ActionInfo implements Serializable {
	private static final long serialVersionUID = -1956676730028335576L;
	private int mRegion;
	private Event[] mEventList;
	public ActionInfo() {			
	}
	public ActionInfo(int _region, Event... arg) {
		mRegion = _region;
		mEventList = arg;
	}
	public ActionInfo(ActionInfo _info)
	{
		mRegion = _info.getRegion();
		// getEvents turns a null list into an empty array, so copying a source with no events
		// yields an empty array, and because Event fields are final, sharing the elements is
		// harmless.
		mEventList = _info.getEvents().clone();
	}
	public static class Event implements Serializable {
		private static final long serialVersionUID = 1L;
		public Event(EventCode _eCode)
		{
			eCode = _eCode;
			data1 = 0;
			data2 = 0;
		}
		public Event(EventCode _eCode, long _data1, long _data2) {
			eCode = _eCode;
			data1 = _data1;
			data2 = _data2;
		}
		final public EventCode eCode;
		final public long data1;
		final public long data2;
	}
	
	
	public int getRegion()
	{
		return mRegion;
	}
	
	public Event[] getEvents() 
	{
		if (mEventList == null)
		{
			mEventList = new Event[0];
		}
		return mEventList;
	}
	
	public void setRegion(int _region)
	{
		mRegion = _region;
	}
	
	public void setEventList(Event[] _events)
	{
		mEventList = _events;
	}
}
