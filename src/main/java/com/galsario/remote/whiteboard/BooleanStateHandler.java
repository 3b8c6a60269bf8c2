/*
 * Command handler that maps lparam 0 to setToolbarState(false) and 1 to setToolbarState(true) on
 * the owning WhiteboardRoot, which posts the page navigation change to its Handler.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.session.receiver.CmdMessageReceiver.CmdHandler;

class BooleanStateHandler implements CmdHandler {
    final WhiteboardRoot owner;
    
    BooleanStateHandler(WhiteboardRoot owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleCmd(SessionCmdBean cmd) {
        ToolbarStateInfo param = new ToolbarStateInfo(cmd);
        // Any lparam other than 0 or 1 falls through and changes nothing.
        switch(cmd.getLparam()) {
            case 0:
                owner.setToolbarState(false);
                break;
            case 1:
                owner.setToolbarState(true);
                break;
                
        }
    }

}
