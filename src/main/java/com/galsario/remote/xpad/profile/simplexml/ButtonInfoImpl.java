/*
 * Adds toggle, trigger and BGColor attributes for a ButtonInfo to its WidgetInfoImpl base, with a
 * no-arg constructor for parsing and wrap() for an existing ButtonInfo.
 */
package com.galsario.remote.xpad.profile.simplexml;

import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.ButtonInfo.TriggerType;

import org.simpleframework.xml.Attribute;

public class ButtonInfoImpl extends WidgetInfoImpl<ButtonInfo> {
	
	public ButtonInfoImpl() {
		this(new ButtonInfo());
	}
	
	private ButtonInfoImpl(ButtonInfo data) {
		super(data);
	}
	
	public static ButtonInfoImpl wrap(ButtonInfo data) {
		return new ButtonInfoImpl(data);
	}
	
	@Attribute(name="toggle",required=false)
	public boolean getToggle() {		
		return mData.getToggleMode();
	}
	@Attribute(name="toggle",required=false)
	public void setToggle(boolean toggle) {
		mEditable.setToggle(toggle);
	}
	
	@Attribute(name="trigger",required=false)
	public String getTrigger() {
		return mData.getTrigger().toString();
	}
	
	@Attribute(name="trigger",required=false)
	public void setTrigger(String trigger) {
		TriggerType triggerType = TriggerType.DEFAULT;
		try {
			// Matching ignores case, so trigger="default" yields DEFAULT. An unknown name, or a
			// null value that makes toUpperCase throw, falls back to DEFAULT instead of failing
			// the parse.
			triggerType = TriggerType.valueOf(trigger.toUpperCase());
		}
		catch(Exception e) {
			// to default
		}
		mEditable.setTrigger(triggerType);
	}
	
	@Attribute(name="BGColor",required=false)
	public int getBGColor() {
		return mData.getBGColor();
	}
	
	@Attribute(name="BGColor",required=false)
	public void setBGColor(int bgColor) {
		mEditable.setBGColor(bgColor);
	}
	
}
