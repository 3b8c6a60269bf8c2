package com.galsario.remote.whiteboard;

/**
 * Ordinals 0 to 2 in declaration order; reordering changes them.
 */
public enum WBConsts$PINCH_ENUM {
				PINCH_START,
				PINCH_MOVE,
				PINCH_END,
			}
