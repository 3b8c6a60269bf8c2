package com.galsario.remote.session.support;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes touch events to an optional delegate; with no delegate every event is reported unhandled.
 */
public class ForwardingTouchListener implements View.OnTouchListener {
    private View.OnTouchListener listener;

    public ForwardingTouchListener(View.OnTouchListener listener){
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false with no delegate leaves the event to the view's own handling.
        return (listener!=null? listener.onTouch(v, event) :false);
    }
}
