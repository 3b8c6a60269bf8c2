/*
 * CheckBox subclass that filters its focus callbacks so that CheckBox's handling of lost focus
 * never runs.
 */
package com.galsario.remote.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.CheckBox;

// Always reports focus so that marquee text keeps scrolling
public class MarqueeCheckBox extends CheckBox {

	public MarqueeCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeCheckBox(Context context) {
		super(context);
	}
	
	@Override 
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only focus gains reach CheckBox; a loss is dropped, so CheckBox's handling of losing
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
