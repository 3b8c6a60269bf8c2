/*
 * Runnable posted by WhiteboardRoot.setRedoEnabled that, on the Handler's thread, finds the redo
 * button in rootLayout and sets its enabled flag, doing nothing if the view is absent.
 */
package com.galsario.remote.whiteboard;

import android.view.View;

import com.galsario.remote.business.mikroscan.R;

class SetRedoEnabledRunnable implements Runnable {
    final WhiteboardRoot owner;
    final boolean enabled;
    
    SetRedoEnabledRunnable(WhiteboardRoot owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }
    
    @Override
    public void run() {
        View redoBtn = owner.rootLayout.findViewById(R.id.wb_toolbar_redo);
        if (null != redoBtn) {
            redoBtn.setEnabled(enabled);        
        }
    }
}
