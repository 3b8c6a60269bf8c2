/*
 * Holds a serializable controller profile made of a title, a name, a version, a width and height,
 * a widget list and a device list. Widgets enter through addDevice or the live list that
 * getWidgetList returns. The copy constructor rebuilds each widget by dispatching on its
 * DeviceType to the matching subtype copy constructor.
 */
package com.galsario.remote.xpad.profile.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileInfo implements Serializable {
    private static final long serialVersionUID = -7949375996323381396L;
    
    /**
     * Every constructor creates both lists, so they are never null, and the getters return these
     * same instances rather than copies.
     */
    private ArrayList<WidgetInfo> widgets;
    private ArrayList<DeviceInfo> devices;
    private String mTitle;
    private String mName;
    private float mVersion;
    private int mWidth;
    private int mHeight;
    
    /**
     * Each overload wraps one subtype's copy constructor. The cast in copyWidget fixes which
     * overload the compiler picks.
     */
    protected ButtonInfo fromWidget(ButtonInfo widget){
      return  new ButtonInfo(widget);
    }
    protected ScrollbarInfo fromWidget(ScrollbarInfo widget){
      return  new ScrollbarInfo(widget);
    }
    protected ScrollWheelInfo fromWidget(ScrollWheelInfo widget){
      return  new ScrollWheelInfo(widget);
    }
    protected JoystickInfo fromWidget(JoystickInfo widget){
        return new JoystickInfo(widget);
    }
    protected NumericKeypadInfo fromWidget(NumericKeypadInfo widget){
        return new NumericKeypadInfo(widget);
    }
    
    protected TrackPointInfo fromWidget(TrackPointInfo widget){
        return new TrackPointInfo(widget);
    }
    
    /**
     * The casts rely on getDeviceType matching the runtime class. For example, a TrackPointInfo
     * reports TRACKPOINT and is cast to TrackPointInfo. Any type without a case throws
     * IllegalArgumentException.
     */
    private WidgetInfo copyWidget(WidgetInfo widget) {
        
        WidgetInfo returnWidget = null;
        switch(widget.getDeviceType()) {
            case BUTTON:
                returnWidget = fromWidget((ButtonInfo)widget);
                break;
            case JOYSTICK:
                returnWidget = fromWidget((JoystickInfo)widget);
                break;
            case SCROLLBAR:
                returnWidget = fromWidget((ScrollbarInfo)widget);
                break;
            case SCROLLWHEEL:
                returnWidget = fromWidget((ScrollWheelInfo)widget);
                break;
            case NUMERICKEYPAD:
                returnWidget = fromWidget((NumericKeypadInfo)widget);
                break;
            case TRACKPOINT:
                returnWidget = fromWidget((TrackPointInfo)widget);
                break;
            default:
                throw new IllegalArgumentException("invalid widget: " + widget);
        }
        
        return returnWidget;
    }
    
    // No plain (non-widget) device type can be copied
    private DeviceInfo copyDevice(DeviceInfo device) {
        throw new IllegalArgumentException("invalid device: " + device);
    }

    public ProfileInfo(){
      widgets=new ArrayList<WidgetInfo>();
      devices=new ArrayList<DeviceInfo>();
    }

    public ProfileInfo(int width, int height){
        this();
        mWidth=width;
        mHeight=height;
    }

    /**
     * Widgets are copied element by element, so the new profile shares no widget objects with
     * another.
     */
    public ProfileInfo(ProfileInfo another){
      widgets=new ArrayList<WidgetInfo>();
      devices=new ArrayList<DeviceInfo>();
      mTitle=another.getTitle();
      mName=another.getName();
      mVersion=another.getVersion();
      mWidth=another.getWidth();
      mHeight=another.getHeight();
      
      for(WidgetInfo widget : another.getWidgetList()) {
          WidgetInfo newWidget = copyWidget(widget);
          if(newWidget != null) {
              widgets.add(newWidget);
          }
      }
      
      // Any entry here makes copyDevice throw, so the copy succeeds only when the source device
      // list is empty.
      for(DeviceInfo device : another.getDeviceList()) {
          DeviceInfo newDevice = copyDevice(device);
          if(newDevice != null) {
              devices.add(newDevice);
          }
      }
      
    }
    
    public List<WidgetInfo> getWidgetList() {
    	return this.widgets;
    }
    public List<DeviceInfo> getDeviceList() { return this.devices; }

    public float getVersion() {
		return mVersion;
	}
	public void setVersion(float mVersion) {
		this.mVersion = mVersion;
	}
	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	public int getWidth() {
		return mWidth;
	}
	public void setWidth(int mWidth) {
		this.mWidth = mWidth;
	}
	public int getHeight() {
		return mHeight;
	}
	public void setHeight(int mHeight) {
		this.mHeight = mHeight;
	}
	public String getName() {
		return mName;
	}
	public void setName(String mName) {
		this.mName = mName;
	}
	/**
	 * Only WidgetInfo instances are kept, and they go into the widget list. Any other DeviceInfo
	 * is dropped without notice.
	 */
	public void addDevice(DeviceInfo device) {
        if(device instanceof WidgetInfo) {
            widgets.add((WidgetInfo)device);
        }
    }

	/**
	 * Title, name, version, size and the list objects themselves are kept, so references taken
	 * from the getters now see empty lists.
	 */
	public void clearContent() {
		this.widgets.clear();
		this.devices.clear();
    }
}
