/*
 * Base for tasks that run one CloudAccessHttpAPI at a time through HttpExecutorImpl. execute
 * registers the task as the api's listener and submits it, and the response returns through
 * onApiResponse. There it becomes a TaskResult with a mapped state and is reported, and clearApi
 * then decides whether another api follows. A subclass that assigns a new api in clearApi has it
 * executed next; once api stays null the task reports finished.
 */
package com.galsario.remote.cloud2.task;

import android.content.Context;

import com.galsario.remote.cloud2.api.CloudAccessAPI.CaApiResponse;
import com.galsario.remote.cloud2.api.CloudAccessHttpAPI;
import com.galsario.remote.cloud2.executor.HttpExecutorImpl;
import com.galsario.remote.cloud2.executor.IHttpExecutor;
import com.galsario.remote.edition.PolicyProvider;

public abstract class ApiCloudTask extends CloudAccessTask {

    protected CloudAccessHttpAPI api;

    protected boolean cancelled = false;

    private final IHttpExecutor httpExecutor;

    protected ApiCloudTask(Context context, int taskId) {
        super(context, taskId);

        httpExecutor = new HttpExecutorImpl(context);
    }

    @Override
    public void execute() {
        if (api != null) {
            api.setListener(this);
            httpExecutor.submit(api);
        }
    }

    @Override
    public void cancel() {
        // The flag is set before the api is cancelled, so a response already under way is dropped
        // by onApiResponse instead of being reported.
        cancelled = true;
        if (api != null) {
            api.cancel();
        }
    }

    public final void onApiResponse(CaApiResponse response) {
        if (!cancelled) {
            handleResponse(response);
        }
    }

    private void handleResponse(CaApiResponse response) {
        this.result = new TaskResult(this.taskId, response, mapErrorCode(response.apiCode, response.apiState));
        notifyStatusChanged();
        // getResponse is called on api, so handleResponse relies on api still being set when a
        // response arrives.
        clearApi(api.getResponse());
        if (api != null) {
            execute();
        } else {
            notifyFinished();
        }
    }

    protected void clearApi(CaApiResponse response) {
        api = null;
    }

    // Maps the API state (HTTP status or network error code) to a task state
    @Override
    protected int mapErrorCode(int apiCode, int apiState) {
        int taskCode = 7;
        // Unlisted states stay 7: for example, 0 from a failed send gives 7 and 404 gives 2, while
        // 423 gives 9 only when PolicyProvider.isSte() is true and otherwise stays 7.
        switch (apiState) {
            case 200:
                taskCode = 1;
                break;
            case 401:
            case 403:
            case 404:
                taskCode = 2;
                break;
            case 402:
                taskCode = 3;
                break;
            case 406:
                taskCode = 4;
                break;
            case 407:
                taskCode = 5;
                break;
            case 408:
                taskCode = 6;
                break;
            case 500:
                taskCode = 8;
                break;
            case 423:
                if(PolicyProvider.isSte()){
                    taskCode = 9;
                }
                break;
            case -99:
                taskCode = 11;
                break;
            case -100:
                taskCode = 10;
                break;
            case -98:
                taskCode = 12;
                break;
        }
        return taskCode;
    }

}
