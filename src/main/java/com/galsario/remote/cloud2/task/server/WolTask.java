/*
 * Cloud task, under the caller's task id, whose api is a WolRequest built from the context and the
 * device id.
 */
package com.galsario.remote.cloud2.task.server;

import android.content.Context;

import com.galsario.remote.cloud2.api.request.WolRequest;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class WolTask extends ApiCloudTask {

    public WolTask(Context context, int taskId, String deviceId) {
        super(context, taskId);
        api = new WolRequest(context, deviceId);
    }
}
