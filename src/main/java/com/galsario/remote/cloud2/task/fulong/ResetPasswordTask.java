/*
 * Cloud task, under the caller's task id, whose api is a ResetRequest built from the context and
 * the email.
 */
package com.galsario.remote.cloud2.task.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.fulong.ResetRequest;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class ResetPasswordTask extends ApiCloudTask {

    public ResetPasswordTask(Context context, int taskId, String email) {
        super(context, taskId);
        api = new ResetRequest(context, email);
    }
}
