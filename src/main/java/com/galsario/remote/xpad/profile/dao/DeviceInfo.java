/*
 * Abstract base for input device profile data, holding a repeat policy and a list of actions, with
 * each subclass naming its DeviceType. The copy constructor fills this object's own policy from
 * the source's values and rebuilds the action list from per-action copies. Edits to a copy
 * therefore don't reach the original's policy, list or event arrays.
 */
package com.galsario.remote.xpad.profile.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * super class of all Device 
 */

public abstract class DeviceInfo implements Serializable {
    private static final long serialVersionUID = 4516071707098631440L;

    public final RepeatPolicy mRepeat = new RepeatPolicy();
    public List<ActionInfo> mActionList;

    public DeviceInfo() {
    }

    public DeviceInfo(DeviceInfo _info) {
        RepeatPolicy policy = _info.getRepeatPolicy();
        setRepeatPolicy(policy.eMode, policy.nInitialDelay, policy.nRepeatDelay);
        mActionList = fromActionList(_info.getActionList());
    }

    public List<ActionInfo> getActionList() {
        if (mActionList == null) {
            mActionList = new ArrayList<ActionInfo>();
        }
        return mActionList;
    }

    public RepeatPolicy getRepeatPolicy() {
        return mRepeat;
    }

    /**
     * mRepeat is final, so this changes the policy object in place, and anything already holding
     * the result of getRepeatPolicy sees the new values.
     */
    public void setRepeatPolicy(RepeatMode _mode, int _initialDelay, int _Delay) {
        mRepeat.eMode = _mode;
        mRepeat.nInitialDelay = _initialDelay;
        mRepeat.nRepeatDelay = _Delay;
    }

    /**
     * Expects a non-null list, and each element is rebuilt through the ActionInfo copy
     * constructor.
     */
    protected List<ActionInfo> fromActionList(List<ActionInfo> _list) {
        List<ActionInfo> list = new ArrayList<ActionInfo>(_list.size());
        for (ActionInfo info : _list) {
            list.add(new ActionInfo(info));
        }
        return list;
    }

    public abstract DeviceType getDeviceType();
    
    public static enum RepeatMode {
        NONE, ALL, DOWN
    };

    public static enum DeviceType {
        BUTTON, JOYSTICK, SCROLLBAR, SCROLLWHEEL, GESTURE, NUMERICKEYPAD, TRACKPOINT
    };

    /* REPEAT POLICY */
    public static class RepeatPolicy implements Serializable {
        private static final long serialVersionUID = 1L;

        public int nInitialDelay = 200;
        public int nRepeatDelay = 50;
        public RepeatMode eMode = RepeatMode.NONE;

        public void update(RepeatPolicy _other) {
            nInitialDelay = _other.nInitialDelay;
            nRepeatDelay = _other.nRepeatDelay;
            eMode = _other.eMode;
        }

        /**
         * Only NONE accepts a zero repeat delay; for example, mode ALL with nRepeatDelay 0 throws
         * IllegalArgumentException, while DOWN with 50 passes.
         */
        public void validate() {
            switch (eMode) {
                case NONE:
                    break;
                default:
                    if (nRepeatDelay == 0) {
                        throw new IllegalArgumentException("validation failed");
                    }
                    break;
            }
        }
    }

}
