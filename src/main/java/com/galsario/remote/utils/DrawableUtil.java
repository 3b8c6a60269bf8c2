/*
 * Adds drawables to a StateListDrawable for the selected state, the pressed state or any state,
 * using shared one-element state arrays.
 */
package com.galsario.remote.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

public class DrawableUtil {
	public static final int[] STATE_SELECTED = { android.R.attr.state_selected };
	public static final int[] STATE_PRESSED = { android.R.attr.state_pressed };
	
	public static void addSelectedState(StateListDrawable selector, Drawable d) {
		selector.addState(STATE_SELECTED, d);
	}
	
	public static void addPressedState(StateListDrawable selector, Drawable d) {
		selector.addState(STATE_PRESSED, d);
	}
	
	/**
	 * StateListDrawable uses the first state set that matches, and the wildcard matches
	 * everything, so this call must come after the specific states.
	 */
	public static void addDefaultState(StateListDrawable selector, Drawable d) {
		selector.addState(StateSet.WILD_CARD, d);
	}
}
