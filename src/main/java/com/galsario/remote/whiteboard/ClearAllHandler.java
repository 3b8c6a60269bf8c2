/*
 * Command handler that only writes lparam through log.d when log.dable() returns true; it changes
 * no whiteboard or view state and keeps no data of its own.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.session.receiver.CmdMessageReceiver.CmdHandler;

class ClearAllHandler implements CmdHandler {
    final WhiteboardRoot owner;
    
    ClearAllHandler(WhiteboardRoot owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleCmd(SessionCmdBean cmd) {
        if (WhiteboardRoot.log.dable()) {
            WhiteboardRoot.log.d("WBRoot::ClearAll lparam:" + cmd.getLparam());
        }
    }
}
