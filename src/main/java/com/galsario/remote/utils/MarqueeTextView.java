/*
 * TextView subclass that filters its focus callbacks so that TextView's handling of lost focus
 * never runs.
 */
package com.galsario.remote.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

// Always reports focus so that marquee text keeps scrolling
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context) {
		super(context);
	}
	
	@Override 
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only focus gains reach TextView; a loss is dropped, so TextView's handling of losing
        // focus never runs.
        if (focused) {
        	super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

	@Override 
	public void onWindowFocusChanged(boolean focused) {
	    // Same filtering for window focus: losing window focus is not forwarded.
	    if (focused) {
	        super.onWindowFocusChanged(focused);
	    }
	}

	@Override 
	public boolean isFocused() {
	    return true;
	}
}
