/*
 * Command handler that reads the command as ShortPairInfo and, only for lparam 0, enables undo
 * when major is nonzero and redo when minor is nonzero; other lparam values change nothing.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.session.receiver.CmdMessageReceiver.CmdHandler;

class UndoRedoStateHandler implements CmdHandler {
    final WhiteboardRoot owner;
    
    UndoRedoStateHandler(WhiteboardRoot owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleCmd(SessionCmdBean cmd) {
        ShortPairInfo param = new ShortPairInfo(cmd);
        switch(cmd.getLparam()) {
            case 0:
                // For example, major 3 and minor 0 enable undo and disable redo; each call posts
                // its own runnable to the owner's Handler.
                if (0 == param.major) {
                    owner.setUndoEnabled(false);
                } else {
                    owner.setUndoEnabled(true);
                }
                if (0 == param.minor) {
                    owner.setRedoEnabled(false);
                } else {
                    owner.setRedoEnabled(true);
                }
        }
    }

}
