/*
 * Command handler for the save key; it only writes lparam through log.d when log.dable() returns
 * true and changes no state.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.session.receiver.CmdMessageReceiver.CmdHandler;

class SaveHandler implements CmdHandler {
    final WhiteboardRoot owner;
    
    SaveHandler(WhiteboardRoot owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleCmd(SessionCmdBean cmd) {
        if (WhiteboardRoot.log.dable()) {
            WhiteboardRoot.log.d("WBRoot::Save lparam:" + cmd.getLparam());
        }
    }
}
