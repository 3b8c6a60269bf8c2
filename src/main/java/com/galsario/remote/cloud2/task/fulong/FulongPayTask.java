/*
 * Cloud task, under the caller's task id, whose api is a PurchaseRequest built from the context
 * and the given name-value arguments; it keeps no other state.
 */
package com.galsario.remote.cloud2.task.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.fulong.PurchaseRequest;
import com.galsario.remote.cloud2.task.ApiCloudTask;

import java.util.List;

import org.apache.http.NameValuePair;

public class FulongPayTask extends ApiCloudTask {

    public FulongPayTask(Context context, int taskId, List<NameValuePair> args) {
        super(context, taskId);
        api = new PurchaseRequest(context, args);
    }
}
