/*
 * Help button handler for the settings menu: it posts message 603 to the menu's handler and then
 * closes the menu.
 */
package com.galsario.remote.whiteboard.menu;

import android.view.View;

class HelpListener implements View.OnClickListener {
    final SettingsMenu owner;

    HelpListener(SettingsMenu o) {
        owner = o;
    }

    @Override
    public void onClick(View view) {
        // Without a handler the click does nothing and the menu stays open.
        if (null != owner.handler) {
            // message 603 asks the handler to show the help
            owner.handler.sendEmptyMessage(603);
            owner.dismiss();
        }
    }
}
