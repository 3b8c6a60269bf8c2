/*
 * Handles a finger tap on the eraser button by calling performClick on the stored view, which runs
 * that view's click listener, and reports the gesture as consumed.
 */
package com.galsario.remote.whiteboard;

import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.gesture.FingerTapListenerAdapter;

class EraserTapListener extends FingerTapListenerAdapter {
    final View view;
    final ToolbarButtons outer;

    EraserTapListener(ToolbarButtons toolbarButtons, View view) {
        super();
        this.outer = toolbarButtons;
        this.view = view;
    }

    @Override
    public boolean onFingerTap(MotionEvent e) {
        this.view.performClick();
        return true;
    }

}
