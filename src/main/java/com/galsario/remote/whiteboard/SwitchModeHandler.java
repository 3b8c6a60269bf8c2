/*
 * Command handler for the switch-mode key; it works like SwitchModeAckHandler, parsing
 * ToolbarStateInfo, logging when allowed and posting to the owner's Handler, but it queues
 * SwitchModeRunnable, whose dispatch passes 0 instead of 0x08000.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.session.receiver.CmdMessageReceiver.CmdHandler;

class SwitchModeHandler implements CmdHandler {
    final WhiteboardRoot owner;
    
    SwitchModeHandler(WhiteboardRoot owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleCmd(SessionCmdBean cmd) {
        ToolbarStateInfo param = new ToolbarStateInfo(cmd);
        if (WhiteboardRoot.log.dable()) {
            WhiteboardRoot.log.d("WBRoot::SwitchMode:" + 
                    WBConsts.getModeName(cmd.getLparam()) + "(" + cmd.getLparam() + ") <Param>:" +
                    param);
        }
        owner.handler.post(new SwitchModeRunnable(this, cmd, param));
    }

}
