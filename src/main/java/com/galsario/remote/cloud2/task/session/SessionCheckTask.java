/*
 * Cloud task, under the caller's task id, whose api is a WakeStatusRequest built from the context
 * and the status URL.
 */
package com.galsario.remote.cloud2.task.session;

import android.content.Context;

import com.galsario.remote.cloud2.api.wake.WakeStatusRequest;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class SessionCheckTask extends ApiCloudTask {

    public SessionCheckTask(Context context, int taskId, String statusUrl) {
        super(context, taskId);
        api = new WakeStatusRequest(context, statusUrl);
    }
}
