/*
 * Long-click listener that starts a system drag of the minimized toolbar, using the bar itself as
 * the shadow, with no clip data, no local state and no flags.
 */
package com.galsario.remote.whiteboard;

import android.view.View;

class DragStartListener implements View.OnLongClickListener {
    final MinimizedToolbarController toolBar;

    DragStartListener(MinimizedToolbarController toolBar) {
        this.toolBar = toolBar;
    }
    
    @Override
    public boolean onLongClick(View v) {
        toolBar.minimizedBar.startDrag(null, 
                new View.DragShadowBuilder(toolBar.minimizedBar),
                null, 
                0);
        
        return true;
    }
}
