/*
 * Base for actors that turn gamepad input into remote actions. Every hook is a no-op, so
 * subclasses override only what they need. The nested factory builds one actor from a trigger
 * type, an action and a repeat policy.
 */
package com.galsario.remote.xpad.actor;

import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;

public class AbstractActor {

    public void setPosition(float x, float y) {
      // nothing
    }
      
    public void setFloatParam(int idx, float value) {
      // nothing
    }
    
    public void setObjectParam(int idx, Object value) {
      // nothing
    }

    public void press() {
      // nothing
    }
    
    public void release() {
      // nothing
    }
    
    public static interface Factory {
        public AbstractActor create(ButtonInfo.TriggerType tType, ActionInfo aInfo, DeviceInfo.RepeatPolicy rPolicy);
    }
}
