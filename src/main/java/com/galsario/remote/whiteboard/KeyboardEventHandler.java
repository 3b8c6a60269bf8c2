/*
 * Command handler that passes lparam to native option 15; it is registered only when the server
 * type is not 5, and destroy resets the option to 0.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.session.receiver.CmdMessageReceiver.CmdHandler;

class KeyboardEventHandler implements CmdHandler {
    final WhiteboardRoot owner;
    
    KeyboardEventHandler(WhiteboardRoot owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleCmd(SessionCmdBean cmd) {
        if (WhiteboardRoot.log.dable()) {
            WhiteboardRoot.log.d("WBRoot::KeyboardEvent " + (cmd.getLparam() > 0 ? "ON" : "OFF"));
        }
        // The log says ON for any positive lparam, but the raw value is sent, not a 0 or 1.
        JNILib.nativeSetOption(15, cmd.getLparam());
    }
}
