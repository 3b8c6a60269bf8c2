/*
 * Runnable that forwards lparam and the parsed state to the controller's dispatchMessage with
 * 0x08000 as the last argument, which is the only difference from SwitchModeRunnable, since that
 * one passes 0.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.bean.SessionCmdBean;

class SwitchModeAckRunnable implements Runnable {
    final SwitchModeAckHandler owner;
    final SessionCmdBean bean;
    final ToolbarStateInfo param;
    
    SwitchModeAckRunnable(SwitchModeAckHandler owner, SessionCmdBean bean, ToolbarStateInfo param) {
        this.owner = owner;
        this.bean = bean;
        this.param = param;
    }
    
    @Override
    public void run() {
        owner.owner.controller.dispatchMessage(bean.getLparam(), param, 0x08000);
    }
}
