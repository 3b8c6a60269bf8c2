/*
 * Passes key events to a swappable View.OnKeyListener, giving subclasses a base to defer to after
 * their own handling.
 */
package com.galsario.remote.session.support;

import android.view.KeyEvent;
import android.view.View;

public class ForwardingKeyListener implements View.OnKeyListener {
    private View.OnKeyListener listener;

    public ForwardingKeyListener(){
    }

    public ForwardingKeyListener(View.OnKeyListener listener){
        setListener(listener);
    }

    public void setListener(View.OnKeyListener listener){
        this.listener = listener;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // With no listener set, the key is reported as not consumed.
        return (listener!=null? listener.onKey(v, keyCode, event) :false);
    }
}
