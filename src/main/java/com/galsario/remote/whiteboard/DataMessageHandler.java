/*
 * Data handler that sends empty message 604 to the owner's Handler for beans of message type 1 and
 * ignores every other type, so bindHandler must have run first.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.bean.SessionDataBean;
import com.galsario.remote.session.receiver.DataMessageReceiver.DataHandler;

class DataMessageHandler implements DataHandler {
    final WhiteboardRoot owner;
    
    DataMessageHandler(WhiteboardRoot owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleData(SessionDataBean data) {
        if (1 == data.getMsgType()) {
            owner.handler.sendEmptyMessage(604);
        }
    }
}
