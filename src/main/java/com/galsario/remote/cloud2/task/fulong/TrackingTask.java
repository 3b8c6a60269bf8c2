/*
 * Cloud task, under the caller's task id, whose api is a TrackingRequest built from the context
 * and the record text.
 */
package com.galsario.remote.cloud2.task.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.fulong.TrackingRequest;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class TrackingTask extends ApiCloudTask {

    public TrackingTask(Context context, int taskId, String record) {
        super(context, taskId);
        api = new TrackingRequest(context, record);
    }
}
