/*
 * Runs a local action on the device instead of sending anything to the session. The constructor
 * ignores its context, so press and release do nothing until setContext installs the tasks. Only
 * the mouse-button switch code installs any tasks.
 */
package com.galsario.remote.xpad.actor;

import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.IGamepadContext;
import com.galsario.remote.xpad.profile.dao.ActionInfo;

public class LocalSwitchActor extends AbstractActor {
    
    private final static String TAG = "ST-Xpad";
    final static StLogger LOG = StLogger.instance(TAG, 3);

    private final ActionInfo.Event event;

    private Runnable pressTask;
    private Runnable releaseTask;

    public LocalSwitchActor(final IGamepadContext context, final ActionInfo.Event event) {
        this.event = event;
    }

    /**
     * Both tasks call the same switchMouseButton method, so one press and release of the input
     * calls it twice. Calling this again replaces the tasks. Any other code leaves the tasks as
     * they were, which is null unless an earlier call set them.
     */
    public void setContext(final IGamepadContext context) {
        switch (event.eCode) {
            case LOCAL_SWITCH_MOUSE_BTN:
                pressTask = new Runnable() {
                    public void run() {
                        if (LOG.vable()) {
                            LOG.v("LocalEventButtonActor::setContext switch to right button based touch");
                        }
                        context.switchMouseButton();
                    }
                };
                
                releaseTask = new Runnable() {
                    public void run() {
                        if (LOG.vable()) {
                            LOG.v("LocalEventButtonActor::setContext switch to left button based touch");
                        }
                        context.switchMouseButton();
                    }
                };
                break;
            default:
                break;
        }
    }

    @Override
    public void press() {
        if (pressTask != null) 
            pressTask.run();
    }

    @Override
    public void release() {
        if (releaseTask != null) 
            releaseTask.run();
    }
}
