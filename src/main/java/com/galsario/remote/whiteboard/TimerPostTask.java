/*
 * Timer task that runs once on the java.util.Timer background thread and, instead of touching the
 * canvas there, posts a TimerPostRunnable to the given Handler.
 */
package com.galsario.remote.whiteboard;

import android.os.Handler;

import java.util.TimerTask;

class TimerPostTask extends TimerTask {
    final Handler handler;
    final CanvasTimer owner;

    TimerPostTask(CanvasTimer timer, Handler handler) {
        super();
        this.owner = timer;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Hand the timeout over to the handler's thread
        this.handler.post(new TimerPostRunnable(TimerPostTask.this));
    }

}
