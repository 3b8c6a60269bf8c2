/*
 * Button-specific widget settings: toggle mode, which press phase fires the button, a background
 * colour and a default icon. Copies run through the WidgetInfo copy constructor first and then
 * take over the button fields.
 */
package com.galsario.remote.xpad.profile.dao;

public class ButtonInfo extends WidgetInfo {
    public static enum TriggerType {
        DOWN,
        UP,
        DEFAULT
    }

    public final static String MOUSE_LEFT="M_LEFT";
    public final static String MOUSE_RIGHT="M_RIGHT";
    public final static String MOUSE_MIDDLE="M_MIDDLE";

    private static final long serialVersionUID = 1632361791718310855L;
    private boolean bToggleMode;
    private TriggerType mTrigger;
    private int mBGcolor;

    private String mDefaultIcon;

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.BUTTON;
    }

    /**
     * Copies toggle mode, trigger and background colour; the default icon stays null here, so the
     * copy resolves it again through getDefaultIcon.
     */
    public ButtonInfo(ButtonInfo _info)
    {
        super(_info);
        bToggleMode = _info.getToggleMode();
        mTrigger = _info.getTrigger();
        mBGcolor = _info.getBGColor();
    }

    public ButtonInfo() {
        bToggleMode = false;
        mTrigger = TriggerType.DEFAULT;
    }

    public boolean getToggleMode() {
        return bToggleMode;
    }

    public TriggerType getTrigger() {
        return mTrigger;
    }

    public void setToggle(boolean _toggle) {
        bToggleMode = _toggle;
    }

    public void setTrigger(TriggerType _trigger) {
        mTrigger = _trigger;
    }

    public int getBGColor() {
        return mBGcolor;
    }

    public void setBGColor(int _color) {
        mBGcolor = _color;
    }

    /**
     * On the first call this falls back to the foreground-up value and caches it; if that value is
     * also null, the lookup repeats on every call.
     */
    public String getDefaultIcon() {
        if (mDefaultIcon == null) {
            mDefaultIcon = getForegroundUp();
        }
        return mDefaultIcon;
    }

    public void setDefaultIcon(String mDefaultIcon) {
        this.mDefaultIcon = mDefaultIcon;
    }
}
