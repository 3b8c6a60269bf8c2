package com.galsario.remote.xpad;

import android.content.Context;

import com.galsario.remote.gesture.GestureDetector;
import com.galsario.remote.session.RemoteEventSender;
import com.galsario.remote.xpad.profile.dao.ProfileInfo;

/**
 * Supplies the session, Android context, gesture detector and active profile to gamepad devices
 * and the actors they create.
 */
public interface IGamepadContext {
    RemoteEventSender getSession();
    Context getContext();
    GestureDetector getGestureDetector();

    ProfileInfo getProfileInfo();

    /**
     * Swaps which mouse button a touch stands for (left or right).
     */
    void switchMouseButton();
}
