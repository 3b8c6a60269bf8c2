/*
 * Cloud task, under the caller's task id, whose api is a FulongFeaturesAPI built from the context;
 * it keeps no other state.
 */
package com.galsario.remote.cloud2.task.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.fulong.FulongFeaturesAPI;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class FulongListTask extends ApiCloudTask {

    public FulongListTask(Context context, int taskId) {
        super(context, taskId);
        api = new FulongFeaturesAPI(context);
    }
}
