/*
 * Turns a session command into a handler message. lparam indexes VirtualKeyboardType, and the
 * resulting type is sent to the activity's handler with the what code given at construction. A
 * wparam of 1 is read as show but is only logged.
 */
package com.galsario.remote.player;

import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.hotkey.Softkeyboard;
import com.galsario.remote.session.receiver.CmdMessageReceiver;

class VirtualKeyboardCmdHandler implements CmdMessageReceiver.CmdHandler {
    final DesktopActivity activity;
    private int messageWhat;

    public VirtualKeyboardCmdHandler(DesktopActivity activity, int messageWhat) {
        this.activity = activity;
        this.messageWhat = messageWhat;
    }

    @Override
    public void handleCmd(SessionCmdBean cmd) {
        boolean show = cmd.getWparam() == 1;
        // An lparam outside the enum's range throws ArrayIndexOutOfBoundsException; lparam 0 gives
        // the first declared type.
        Softkeyboard.VirtualKeyboardType type = Softkeyboard.VirtualKeyboardType.values()[cmd.getLparam()];
        if (DesktopActivity.LOG.vable())
            DesktopActivity.LOG.v("Softkeyboard::VirtualKBDEventHandler::doCmdHandler show:" + show + " type:" + type);
        activity.handler.sendMessage(activity.handler.obtainMessage(messageWhat, type));
    }
}
