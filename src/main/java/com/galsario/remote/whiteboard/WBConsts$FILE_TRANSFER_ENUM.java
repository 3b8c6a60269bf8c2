package com.galsario.remote.whiteboard;

/**
 * Ordinals run from START at 0 to CANCEL at 6 in declaration order.
 */
public enum WBConsts$FILE_TRANSFER_ENUM {
		FILE_TRANSFER_START,
		FILE_TRANSFER_SENDING,
		FILE_TRANSFER_FINISH,
		FILE_TRANSFER_PROCESSING,
		FILE_TRANSFER_DONE,
		FILE_TRANSFER_STOP,
		FILE_TRANSFER_CANCEL,
	}
