/*
 * Handles clicks on the laser button when the laser tool is unavailable; each click only asks the
 * controller to sendUpdateIfNeeded.
 */
package com.galsario.remote.whiteboard;

import android.view.View;

class LaserDisabledClickListener implements View.OnClickListener {

    final ToolbarButtons outer;
    final WhiteboardController host;

    LaserDisabledClickListener(ToolbarButtons toolbarButtons, WhiteboardController controller) {
        this.outer = toolbarButtons;
        this.host = controller;
    }

    @Override
    public void onClick(View view) {
        this.host.sendUpdateIfNeeded();
    }

}
