/*
 * Wraps a DeleteRmsrsRequest for one id as a cloud task by filling the inherited api field in the
 * constructor.
 */
package com.galsario.remote.cloud2.task.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.fulong.DeleteRmsrsRequest;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class DeleteRmsrsTask extends ApiCloudTask {

    public DeleteRmsrsTask(Context context, int taskId, String rmsrsId) {
        super(context, taskId);
        api = new DeleteRmsrsRequest(context, rmsrsId);
    }
}
