/*
 * Drag listener that moves the minimized toolbar sideways to follow a drag and shows a highlight
 * strip while the drag lasts. On start it notifies the host, sizes the highlight to the root width
 * and bar height, and places the bar; each location event places it again; on end it hides the
 * highlight and saves the position. Only the left margin changes, so the bar's vertical position
 * stays as it was.
 */
package com.galsario.remote.whiteboard;

import android.view.DragEvent;
import android.view.View;

class MinimizeToolBarDragListener implements View.OnDragListener {
    final MinimizedToolbarController toolBar;

    MinimizeToolBarDragListener(MinimizedToolbarController toolBar) {
        this.toolBar = toolBar;
    }
    
    /**
     * Centres the bar on the pointer and clamps its left edge to the range 0 through rootWidth
     * minus barWidth; with a 1000 px root and a 200 px bar, x 950 gives 850, clamped to 800, and x
     * 50 gives -50, clamped to 0.
     */
    private int clampX(DragEvent event) {
        int left = (int) event.getX() - toolBar.minimizedBar.getWidth() / 2;
        
        if (left > toolBar.rootLayout.getWidth() - toolBar.minimizedBar.getWidth()) {
            left = toolBar.rootLayout.getWidth() - toolBar.minimizedBar.getWidth();
        } else if (left < 0) {
            left = 0;
        }

        return left;    
    }
    
    @Override
    public boolean onDrag(View layoutview, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                if (MinimizedToolbarController.LOG.vable()) {
                    MinimizedToolbarController.LOG.v("WBMinimizeToolBar::DragListener::onDrag() ACTION_DRAG_STARTED");
                }
                toolBar.host.onDragStart();
                toolBar.toolbarView.setVisible(true);
                toolBar.toolbarView.setSize(toolBar.rootLayout.getWidth(), toolBar.minimizedBar.getHeight());
                // setVisible and setSize do not redraw, so this invalidate is what makes the strip
                // appear.
                toolBar.toolbarView.invalidate();

                toolBar.setLeftMargin(clampX(event));
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                if (MinimizedToolbarController.LOG.vable()) {
                    MinimizedToolbarController.LOG.v("WBMinimizeToolBar::DragListener::onDrag() ACTION_DRAG_ENTERED");
                }
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                if (MinimizedToolbarController.LOG.vable()) {
                    MinimizedToolbarController.LOG.v("WBMinimizeToolBar::DragListener::onDrag() ACTION_DRAG_LOCATION");
                }
                toolBar.setLeftMargin(clampX(event));
                
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                if (MinimizedToolbarController.LOG.vable()) {
                    MinimizedToolbarController.LOG.v("WBMinimizeToolBar::DragListener::onDrag() ACTION_DRAG_EXITED");
                }
                
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                if (MinimizedToolbarController.LOG.vable()) {
                    MinimizedToolbarController.LOG.v("WBMinimizeToolBar::DragListener::onDrag() ACTION_DRAG_ENDED");
                }
                
                toolBar.toolbarView.setVisible(false);
                toolBar.savePosition();
                toolBar.toolbarView.invalidate();

                break;
            default:
                break;
        }
        // Returning true, above all for ACTION_DRAG_STARTED, keeps this view receiving the later
        // events of the same drag.
        return true;
    }
}
