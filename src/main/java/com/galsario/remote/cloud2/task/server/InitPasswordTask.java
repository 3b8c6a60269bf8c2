/*
 * Cloud task, under the caller's task id, whose api is an InitPasswordRequest built from the
 * context, email, token hash and new password.
 */
package com.galsario.remote.cloud2.task.server;

import android.content.Context;

import com.galsario.remote.cloud2.api.request.InitPasswordRequest;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class InitPasswordTask extends ApiCloudTask {

    public InitPasswordTask(Context context, int taskId, String email, String tokenHash, String password) {
        super(context, taskId);
        api = new InitPasswordRequest(context, email, tokenHash, password);
    }
}
