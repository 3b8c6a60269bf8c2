/*
 * Reacts to a feature command: when its featMust value is 2 the controller is enabled and
 * auto-cleared; otherwise message 606 goes to the controller's handler, including when the
 * response was too short to parse.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.session.receiver.CmdMessageReceiver;

class ModeCmdHandler implements CmdMessageReceiver.CmdHandler {
    final WhiteboardRoot host;

    ModeCmdHandler(WhiteboardRoot host) {
        this.host = host;
    }

    @Override
    public void handleCmd(SessionCmdBean sessionCmd) {
        if (2 == new CmdFeatureInfo(sessionCmd).featMust) {
            this.host.controller.sendEnable(true);
            this.host.controller.sendAutoClear();
            return;
        }
        this.host.controller.getHandler().sendEmptyMessage(606);
    }
}
