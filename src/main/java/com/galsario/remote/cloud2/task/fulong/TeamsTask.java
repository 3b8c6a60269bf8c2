/*
 * Cloud task, under the caller's task id, whose api is a TeamsRequest built from the context
 * alone.
 */
package com.galsario.remote.cloud2.task.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.fulong.TeamsRequest;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class TeamsTask extends ApiCloudTask {

    public TeamsTask(Context context, int taskId) {
        super(context, taskId);
        api = new TeamsRequest(context);
    }
}
