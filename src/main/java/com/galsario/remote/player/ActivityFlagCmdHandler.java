/*
 * Reacts to a session command by setting the activity's win8Streamer flag, posting message 106 to
 * its handler, and passing the flag to the control panel. The command's contents are ignored.
 */
package com.galsario.remote.player;

import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.session.receiver.CmdMessageReceiver;

class ActivityFlagCmdHandler implements CmdMessageReceiver.CmdHandler {
    final DesktopActivity activity;

    ActivityFlagCmdHandler(DesktopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleCmd(SessionCmdBean cmd) {
        activity.win8Streamer = true;
        activity.handler.sendEmptyMessage(106);
        activity.controlPanel.setWin8Streamer(activity.win8Streamer);
    }
}
