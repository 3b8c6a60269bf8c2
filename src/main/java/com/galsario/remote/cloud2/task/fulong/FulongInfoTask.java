package com.galsario.remote.cloud2.task.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.fulong.TeamsRequest;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class FulongInfoTask extends ApiCloudTask {

    public FulongInfoTask(Context context, int taskId) {
        super(context, taskId);
        api = new TeamsRequest(context);
    }
}
