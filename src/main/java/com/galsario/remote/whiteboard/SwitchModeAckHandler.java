/*
 * Command handler for the switch-mode acknowledgement key: it parses the command as
 * ToolbarStateInfo, logs the mode name when log.dable() allows, and posts a SwitchModeAckRunnable
 * so the controller dispatch runs on the owner's Handler thread.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.session.receiver.CmdMessageReceiver.CmdHandler;

class SwitchModeAckHandler implements CmdHandler {
    final WhiteboardRoot owner;
    
    SwitchModeAckHandler(WhiteboardRoot owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleCmd(SessionCmdBean cmd) {
        ToolbarStateInfo param = new ToolbarStateInfo(cmd);
        if (WhiteboardRoot.log.dable()) {
            WhiteboardRoot.log.d("WBRoot::SwitchModeAck:" + 
                    WBConsts.getModeName(cmd.getLparam()) + "(" + cmd.getLparam() + ") <Param>:" +
                    param);
        }
        owner.handler.post(new SwitchModeAckRunnable(this, cmd, param));
    }
}
