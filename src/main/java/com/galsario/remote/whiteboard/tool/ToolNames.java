/*
 * Holds six string constants whose values are lowercase tool names, such as pen and laser.
 */
package com.galsario.remote.whiteboard.tool;

public class ToolNames {

	public static final String PEN = "pen";

	public static final String HIGHLIGHTER = "highlighter";
	public static final String SHAPES = "shapes";
	public static final String TEXT = "text";
	public static final String ERASER = "eraser";
	public static final String LASER = "laser";

}
