/*
 * Cloud task, under the caller's task id, whose api is an ActivateDeviceRequest built from the
 * context, username, token hash and device name.
 */
package com.galsario.remote.cloud2.task.server;

import android.content.Context;

import com.galsario.remote.cloud2.api.request.ActivateDeviceRequest;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class ActivateDeviceTask extends ApiCloudTask {

    public ActivateDeviceTask(Context context, int taskId, String username, String tokenHash, String deviceName) {
        super(context, taskId);
        api = new ActivateDeviceRequest(context, username, tokenHash, deviceName);
    }
}
