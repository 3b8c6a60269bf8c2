/*
 * Cloud task, under the caller's task id, whose api is a RemoteWakeRequest built from the context
 * and the wake id.
 */
package com.galsario.remote.cloud2.task.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.fulong.RemoteWakeRequest;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class RemoteWakeTask extends ApiCloudTask {

    public RemoteWakeTask(Context context, int taskId, String wakeId) {
        super(context, taskId);
        api = new RemoteWakeRequest(context, wakeId);
    }
}
