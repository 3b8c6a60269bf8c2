/*
 * Command handler for the hotswap auth key: it reads the command as CmdFeatureInfo and either asks
 * the controller to send the DO_RUN hotswap ordinal or sends an empty message to the controller's
 * Handler.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.session.receiver.CmdMessageReceiver.CmdHandler;

class HotswapHandler implements CmdHandler {
    final WhiteboardRoot owner;
    
    HotswapHandler(WhiteboardRoot owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleCmd(SessionCmdBean cmd) {
        CmdFeatureInfo param = new CmdFeatureInfo(cmd);

        if (2 == param.featMust) {
            owner.controller.sendPluginHotswap(WBConsts.HOTSWAP_ENUM.PLUGIN_HOTSWAP_DO_RUN.ordinal());
        } else {
            // When featMust is not 2, featOpt 0x84 selects message 605 and every other value
            // selects 602.
            switch(param.featOpt) {
                case 0x84:
                    owner.controller.getHandler().sendEmptyMessage(605);
                    break;
                default:
                    owner.controller.getHandler().sendEmptyMessage(602);
                    break;
            }
        }
    }
}
