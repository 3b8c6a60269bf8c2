package com.galsario.remote.cloud2.task.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.fulong.FulongFileSrcAPI;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class FulongDetailTask extends ApiCloudTask {

    public FulongDetailTask(Context context, int taskId, String id) {
        super(context, taskId);
        api = new FulongFileSrcAPI(context, id);
    }
}
