/*
 * A trackpoint widget built on JoystickInfo. It reports DeviceType TRACKPOINT, so ProfileInfo
 * copies it as a TrackPointInfo and not as a joystick, and it adds its own sensitivity and int
 * mode.
 */
package com.galsario.remote.xpad.profile.dao;

public class TrackPointInfo extends JoystickInfo {
    private static final long serialVersionUID = 4236476534857841993L;
    public static final String BG_DEFAUT = "csg_trackpoint_base";
    public static final String FG_BLUE = "csg_trackpoint_blue";
    public static final String FG_DEFAUT = "csg_trackpoint_red";
    
    /**
     * This class sets these two fields only through its setters and the copy constructor.
     */
    private float mSensitivity;
    private int mTpmode;

    
    public TrackPointInfo(){
    }
    
    /**
     * After the JoystickInfo copy, this reassigns the inherited mode, mapping and radius fields
     * from another's getters, then copies the two trackpoint fields. The mapping field takes
     * whatever object getJoystickMapping returns.
     */
    public TrackPointInfo(final TrackPointInfo another) {
        super(another);
        this.eMode=another.getJoystickMode();
        this.eventCodes=another.getJoystickMapping();
        this.nub_movable_max_radius=another.getNubMoveRadiusMax();
        this.nub_movable_min_radius=another.getNubMoveRadiusMin();
        this.touch_valid_radius=another.getTouchRadius();
        this.mSensitivity = another.getSensitivity();
        this.mTpmode = another.getTpmode();
    }

    
    @Override
    public DeviceType getDeviceType() {
        return DeviceType.TRACKPOINT;
    }

    public float getSensitivity() {
        return mSensitivity;
    }

    public void setSensitivity(float sensitivity) {
        this.mSensitivity = sensitivity;
    }

    public int getTpmode() {
        return mTpmode;
    }

    public void setTpmode(int tpmode) {
        this.mTpmode = tpmode;
    }
    
}
