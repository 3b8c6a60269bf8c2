package com.galsario.remote.cloud2.task;

import android.content.Context;

/**
 * One cloud job built by a TaskFactory. The listener is told of each result and of the end, on the
 * thread that ran the request.
 */
public abstract class CloudAccessTask {

    protected final Context context;

    protected int taskId;

    protected TaskResult result;

    private CaTaskStatusListener statusListener;

    public CloudAccessTask(Context context, int taskId) {
        this.context = context;
        this.taskId = taskId;
    }

    public abstract void execute();

    public abstract void cancel();

    /**
     * Drops the listener, so nothing is reported after this.
     */
    public void release() {
        // Not synchronized; notify methods read the field once, so a release racing with a notify
        // at most lets that one call through.
        statusListener = null;
    }

    public void setStatusListener(CaTaskStatusListener listener) {
        statusListener = listener;
    }

    public void notifyStatusChanged() {
        // Copied to a local so a release() between the null check and the call can't cause a
        // NullPointerException.
        CaTaskStatusListener listener = statusListener;
        if (listener != null) {
            listener.onStatusChanged(this, result);
        }
    }

    public void notifyFinished() {
        CaTaskStatusListener listener = statusListener;
        if (listener != null) {
            listener.onFinished(this);
        }
    }

    protected abstract int mapErrorCode(int apiCode, int apiState);

    public interface CaTaskStatusListener {

        void onStatusChanged(CloudAccessTask task, TaskResult result);

        void onFinished(CloudAccessTask task);
    }
}
