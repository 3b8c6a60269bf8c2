/*
 * Holds the shared per-gamepad state handed to widgets and actors: the Android context and one
 * event sender created along with this object. The gesture detector and profile stay null until
 * their setters run. A flag that switchMouseButton flips marks whether touches stand for the right
 * mouse button.
 */
package com.galsario.remote.xpad;

import android.content.Context;

import com.galsario.remote.gesture.GestureDetector;
import com.galsario.remote.session.RemoteEventSender;
import com.galsario.remote.xpad.profile.dao.ProfileInfo;

public class GamepadContext implements IGamepadContext {
    /**
     * Created once per context object, so every caller of getSession shares the same sender.
     */
    private final RemoteEventSender inputSender = new RemoteEventSender();
    private final Context context;
    private GestureDetector gestureDetector;
    
    private ProfileInfo profile;    

    /**
     * True while touches stand for the right mouse button.
     */
    private boolean rightMouseButton = false;

    public GamepadContext(Context context) {
        this.context = context;
    }

	@Override
	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}


    public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}
    
	@Override
    public RemoteEventSender getSession() {
        return inputSender;
    }

    @Override
    public Context getContext() {
        return context;
    }

	@Override
	public ProfileInfo getProfileInfo()
	{
		return profile;
	}
    
    public void setProfile(ProfileInfo profile)
    {
    	this.profile = profile;
    }

    @Override
    public void switchMouseButton() {
        rightMouseButton = !rightMouseButton;
    }

}
