/*
 * Turns a task's asynchronous callbacks into a blocking call. await starts the task once and waits
 * on this object's monitor until onFinished or cancel wakes it. It then returns the last result
 * reported through onStatusChanged.
 */
package com.galsario.remote.cloud2.task;

@Deprecated
public class TaskResultWaiter implements CloudAccessTask.CaTaskStatusListener {

    private boolean started = false;

    private boolean cancelled = false;

    private boolean finished = false;

    private final CloudAccessTask task;

    private TaskResult result;

    public TaskResultWaiter(CloudAccessTask task) {
        this.task = task;
        this.task.setStatusListener(this);
    }

    /**
     * Returns null when cancelled before the call; otherwise the latest stored result, still null
     * if no status arrived. Interrupts are swallowed, so only finishing or cancelling ends the
     * wait.
     */
    public TaskResult await() {
        synchronized (this) {
            if (cancelled) {
                return null;
            }

            if (!started) {
                started = true;
                // execute runs while the lock is held; callbacks from another thread block until
                // wait() releases it, and callbacks on this thread re-enter because Java monitors
                // are reentrant.
                task.execute();
            }

            while (!finished && !cancelled) {
                try {
                    wait();
                } catch (InterruptedException ie) {
                    // ignore and continue
                }
            }
        }
        return result;
    }

    public synchronized void cancel() {
        cancelled = true;
        notifyAll();
    }

    @Override
    public synchronized void onStatusChanged(CloudAccessTask task,
                                             TaskResult result) {
        this.result = result;
        notifyAll();
    }

    @Override
    public synchronized void onFinished(CloudAccessTask task) {
        finished = true;
        notifyAll();
    }

}
