/*
 * Runnable posted by WhiteboardRoot.setToolbarState that passes the stored Boolean to the
 * controller's setPageNavVisible on the Handler's thread.
 */
package com.galsario.remote.whiteboard;

class SetToolbarStateRunnable implements Runnable {
    final WhiteboardRoot owner;
    final Boolean state;
    
    SetToolbarStateRunnable(WhiteboardRoot owner, Boolean state) {
        this.owner = owner;
        this.state = state;
    }
    
    @Override
    public void run() {
        owner.controller.setPageNavVisible(state);
    }
}
