package com.galsario.remote.whiteboard;

/**
 * Ordinals 0 to 2 in declaration order; reordering changes them.
 */
public enum WBConsts$HOTSWAP_ENUM {
			PLUGIN_HOTSWAP_CHECK_AUTH,
			PLUGIN_HOTSWAP_DO_RUN,
			PLUGIN_HOTSWAP_DO_STOP
		}
