/*
 * Passes each eraser touch event to the gesture detector first, then sets pressed state on
 * ACTION_DOWN and clears it on ACTION_UP or ACTION_CANCEL.
 */
package com.galsario.remote.whiteboard;

import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.gesture.GestureDetector;

class EraserTouchListener implements View.OnTouchListener {

    final GestureDetector detector;
    final ToolbarButtons outer;


    EraserTouchListener(ToolbarButtons toolbarButtons, GestureDetector gestureDetector) {
        this.outer = toolbarButtons;
        this.detector = gestureDetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.detector.onTouch(view, event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setPressed(true);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                break;
        }
        // Consuming every event keeps the view's own touch handling, which would set pressed state
        // and fire clicks, from running.
        return true;
    }

}
