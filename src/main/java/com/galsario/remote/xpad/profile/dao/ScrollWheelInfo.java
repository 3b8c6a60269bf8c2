/*
 * A wheel widget that reports DeviceType SCROLLWHEEL and carries an orientation, a sensitivity and
 * an int work type. ProfileInfo duplicates it through the copy constructor.
 */
package com.galsario.remote.xpad.profile.dao;

public class ScrollWheelInfo extends WidgetInfo {
    private static final long serialVersionUID = -1985774024224998456L;
    
    /**
     * String constants for a default background and foreground and a blue background.
     */
    public static final String BG_DEFAUT = "csg_scrollwheel_gray";
    public static final String FG_DEFAUT = "csg_scrollwheel_calibration";
    public static final String BG_BLUE = "csg_scrollwheel_blue";

    public enum  Orientation{
        VERTICAL,
        HORIZONTAL
    }
    
    public int mWorkType;
    public Orientation eOrientation;
    public float mSensitivity;
    
    @Override
    public DeviceType getDeviceType() {
        return DeviceInfo.DeviceType.SCROLLWHEEL;
    }
    public ScrollWheelInfo(){
    }
    /**
     * Copies the WidgetInfo fields through super, then orientation and sensitivity through
     * another's getters.
     */
    public ScrollWheelInfo(ScrollWheelInfo another){
        super(another);
        this.eOrientation=another.getOrientation();
        this.mSensitivity=another.getSensitivity();
    }    
    
    public Orientation getOrientation() {
        return eOrientation;
    }
    
    public float getSensitivity() {
        return mSensitivity;
    }
}
