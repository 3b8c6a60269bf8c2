/*
 * Cloud task, under the caller's task id, whose api is a FulongPromoCodeAPI built from the
 * context, event id and feature name.
 */
package com.galsario.remote.cloud2.task.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.fulong.FulongPromoCodeAPI;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class FulongSubscribeTask extends ApiCloudTask {

    public FulongSubscribeTask(Context context, int taskId, Integer eventId, String featureName) {
        super(context, taskId);
        api = new FulongPromoCodeAPI(context, eventId, featureName);
    }
}
