/*
 * Wraps a FulongFileSrcAPI request for one id as a cloud task through the inherited api field.
 */
package com.galsario.remote.cloud2.task.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.fulong.FulongFileSrcAPI;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class FileSrcTask extends ApiCloudTask {

    public FileSrcTask(Context context, int taskId, String id) {
        super(context, taskId);
        api = new FulongFileSrcAPI(context, id);
    }
}
