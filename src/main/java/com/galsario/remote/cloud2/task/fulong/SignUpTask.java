/*
 * Cloud task, under the caller's task id, whose api is a FulongSignUpAPI built from the context,
 * email, password and its confirmation.
 */
package com.galsario.remote.cloud2.task.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.fulong.FulongSignUpAPI;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class SignUpTask extends ApiCloudTask {

    public SignUpTask(Context context, int taskId, String email, String password, String passwordConfirmation) {
        super(context, taskId);
        api = new FulongSignUpAPI(context, email, password, passwordConfirmation);
    }
}
