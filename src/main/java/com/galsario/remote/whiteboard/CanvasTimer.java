/*
 * Runs a one-shot delay for the canvas: start makes a fresh java.util.Timer that fires once after
 * 1000 ms, and the canvas's onTimerFired is then called on the given Handler's thread.
 */
package com.galsario.remote.whiteboard;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

class CanvasTimer {
    final WBCanvasView canvas;
    private final int delayMillis = 1000;
    private boolean running = false;
    private Timer timer;
    private TimerTask timerTask;

    CanvasTimer(WBCanvasView wBCanvasView) {
        this.canvas = wBCanvasView;
    }

    public void start(Handler handler) {
        this.timer = new Timer();
        this.timerTask = new TimerPostTask(this, handler);
        this.timer.schedule(this.timerTask, 1000);
        this.running = true;
    }

    /**
     * Needs a prior start, since timer is null until then; isRunning stays true after the single
     * firing until this runs.
     */
    public void stop() {
        this.timer.cancel();
        this.running = false;
    }

    public boolean isRunning() {
        return this.running;
    }
}
