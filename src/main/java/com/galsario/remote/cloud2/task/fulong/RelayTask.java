/*
 * Cloud task, under the caller's task id, whose api is a FulongRelayAPI built from the context and
 * the given server.
 */
package com.galsario.remote.cloud2.task.fulong;

import android.content.Context;

import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.cloud2.api.fulong.FulongRelayAPI;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class RelayTask extends ApiCloudTask {

    public RelayTask(Context context, int taskId, ServerBean server) {
        super(context, taskId);
        api = new FulongRelayAPI(context, server);
    }
}
