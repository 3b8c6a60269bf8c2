/*
 * Runs on the Handler's thread and tells the owning timer's canvas that the delay has elapsed.
 */
package com.galsario.remote.whiteboard;

class TimerPostRunnable implements Runnable {

    final TimerPostTask outer;

    TimerPostRunnable(TimerPostTask task) {
        super();
        this.outer = task;
    }

    @Override
    public void run() {
        outer.owner.canvas.onTimerFired();
    }

}
