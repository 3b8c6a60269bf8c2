package com.galsario.remote.gesture;

/**
 * A SimpleOnTapListener under the name the whiteboard uses.
 */
public class TapListenerAdapter extends SimpleOnTapListener {
}
