package com.galsario.remote.bean;

import java.io.Serializable;

/**
 * Display size in pixels in the given orientation, with the heights of the status and action bars.
 */
public class ScreenInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int width;
	public int height;
	/**
	 * width and height belong to this orientation, so both must be read again when it changes.
	 */
	public int orientation;
	public int statusBarHeight;
	public int actionBarHeight;
}
