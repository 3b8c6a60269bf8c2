/*
 * Cloud task, under the caller's task id, whose api is a GroupRequest built from the context and
 * the given server.
 */
package com.galsario.remote.cloud2.task.server;

import android.content.Context;

import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.cloud2.api.request.GroupRequest;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class GroupTask extends ApiCloudTask {

    public GroupTask(Context context, int taskId, ServerBean server) {
        super(context, taskId);
        api = new GroupRequest(context, server);
    }
}
