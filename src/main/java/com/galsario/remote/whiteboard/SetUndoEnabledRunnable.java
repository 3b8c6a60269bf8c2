/*
 * Runnable posted by WhiteboardRoot.setUndoEnabled that, on the Handler's thread, finds the undo
 * button in rootLayout and sets its enabled flag, doing nothing if the view is absent.
 */
package com.galsario.remote.whiteboard;

import android.view.View;

import com.galsario.remote.business.mikroscan.R;

class SetUndoEnabledRunnable implements Runnable {
    final WhiteboardRoot owner;
    final boolean enabled;
    
    SetUndoEnabledRunnable(WhiteboardRoot owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }
    
    @Override
    public void run() {
        View undoBtn = owner.rootLayout.findViewById(R.id.wb_toolbar_undo);
        if (null != undoBtn) {
            undoBtn.setEnabled(enabled);        
        }
    }
}
