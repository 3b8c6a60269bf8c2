package com.galsario.remote.whiteboard;

/**
 * Ordinals 0 to 2 in declaration order; reordering changes them.
 */
public enum WBConsts$STREAMER_REQUEST_ENUM {
			STREAMER_REQ_TYPE_USER_SESSION_SWITCH, 
			STREAMER_REQ_TYPE_MULTITOUCH, 
			STREAMER_REQ_TYPE_REMOTE_SESSION
	}
