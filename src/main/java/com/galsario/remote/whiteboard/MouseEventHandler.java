/*
 * Command handler that passes lparam to native option 14, logging ON for positive values and OFF
 * otherwise; it is registered only when the server type is not 5.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.session.receiver.CmdMessageReceiver.CmdHandler;

class MouseEventHandler implements CmdHandler {
    final WhiteboardRoot owner;
    
    MouseEventHandler(WhiteboardRoot owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleCmd(SessionCmdBean cmd) {
        if (WhiteboardRoot.log.dable()) {
            WhiteboardRoot.log.d("WBRoot::MouseEvent " + (cmd.getLparam() > 0 ? "ON" : "OFF"));
        }
        JNILib.nativeSetOption(14, cmd.getLparam());
    }
}
