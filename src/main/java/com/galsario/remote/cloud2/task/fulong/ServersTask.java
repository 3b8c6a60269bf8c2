/*
 * Cloud task, under the caller's task id, whose api is a ServersRequest built from the context
 * alone.
 */
package com.galsario.remote.cloud2.task.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.fulong.ServersRequest;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class ServersTask extends ApiCloudTask {

    public ServersTask(Context context, int taskId) {
        super(context, taskId);
        api = new ServersRequest(context);
    }
}
