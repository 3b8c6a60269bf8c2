/*
 * Cloud task, under the caller's task id, whose api is a GetPolicyRequest built from the context
 * alone; it keeps no other state.
 */
package com.galsario.remote.cloud2.task.server;

import android.content.Context;

import com.galsario.remote.cloud2.api.request.GetPolicyRequest;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class GetPolicyTask extends ApiCloudTask {

    public GetPolicyTask(Context context, int taskId) {
        super(context, taskId);
        api = new GetPolicyRequest(context);
    }
}
