package com.galsario.remote.whiteboard;

import android.os.Handler;

/**
 * The controller's UI-thread handler; the controller overrides handleMessage.
 */
class MessageHandler extends Handler {
}
