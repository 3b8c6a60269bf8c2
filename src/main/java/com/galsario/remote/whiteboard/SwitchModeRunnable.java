/*
 * Runnable queued by SwitchModeHandler that calls the controller's dispatchMessage with lparam,
 * the parsed ToolbarStateInfo and 0, reaching the controller through the handler's owner.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.bean.SessionCmdBean;

class SwitchModeRunnable implements Runnable {
    final SwitchModeHandler owner;
    final SessionCmdBean bean;
    final ToolbarStateInfo param;
    
    SwitchModeRunnable(SwitchModeHandler owner, SessionCmdBean bean, ToolbarStateInfo param) {
        this.owner = owner;
        this.bean = bean;
        this.param = param;
    }
    
    @Override
    public void run() {
        owner.owner.controller.dispatchMessage(bean.getLparam(), param, 0);
    }
}
