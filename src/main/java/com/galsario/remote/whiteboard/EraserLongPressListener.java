package com.galsario.remote.whiteboard;

import android.view.MotionEvent;

import com.galsario.remote.gesture.TapListenerAdapter;

/**
 * Long press on the eraser button; with a null controller it does nothing but still consumes the
 * gesture.
 */
class EraserLongPressListener extends TapListenerAdapter {
    final ToolbarButtons outer;
    final WhiteboardController host;

    EraserLongPressListener(ToolbarButtons toolbarButtons, WhiteboardController controller) {
        super();
        this.outer = toolbarButtons;
        this.host = controller;
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        if (this.host != null) {
            this.host.sendAnnotationUpdate();
        }
        return true;
    }
}
