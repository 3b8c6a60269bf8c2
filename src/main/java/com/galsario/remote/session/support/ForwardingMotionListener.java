/*
 * Passes generic motion events to a swappable View.OnGenericMotionListener, the base that
 * GenericMotionSupport defers to for events it does not consume.
 */
package com.galsario.remote.session.support;

import android.view.MotionEvent;
import android.view.View;

public class ForwardingMotionListener implements View.OnGenericMotionListener {
    private View.OnGenericMotionListener listener;

    public ForwardingMotionListener(){
    }

    public ForwardingMotionListener(View.OnGenericMotionListener listener){
        setListener(listener);
    }

    public void setListener(View.OnGenericMotionListener listener){
        this.listener = listener;
    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {
        // A null listener makes every event report as unconsumed.
        return (listener!=null? listener.onGenericMotion(v, event) :false);
    }
}
