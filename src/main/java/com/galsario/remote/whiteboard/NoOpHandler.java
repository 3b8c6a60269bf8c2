/*
 * Command handler registered under noOpHeader that accepts the command without changing any
 * whiteboard or view state.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.session.receiver.CmdMessageReceiver.CmdHandler;

class NoOpHandler implements CmdHandler {
    final WhiteboardRoot owner;
    
    NoOpHandler(WhiteboardRoot owner) {
        this.owner = owner;        
    }    
    
    @Override
    public void handleCmd(SessionCmdBean cmd) {
        // The value is read but not acted on.
        cmd.getLparam();
    }

}
