package com.galsario.remote.whiteboard;

import android.view.MotionEvent;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.gesture.TapListenerAdapter;

/**
 * Tap and long press on the eraser button; with a null controller it does nothing but still
 * consumes the gesture.
 */
class EraserLongPressListener extends TapListenerAdapter {
    final ToolbarButtons outer;
    final WhiteboardController host;

    EraserLongPressListener(ToolbarButtons toolbarButtons, WhiteboardController controller) {
        super();
        this.outer = toolbarButtons;
        this.host = controller;
    }

    // The eraser's touch listener consumes every event, so a one-finger tap clicks it here.
    @Override
    public boolean onSingleTapDownToUp(MotionEvent e) {
        if (this.host != null) {
            this.host.findView(R.id.wb_toolbar_eraser).performClick();
        }
        return true;
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        if (this.host != null) {
            this.host.sendAnnotationUpdate();
        }
        return true;
    }
}
