/*
 * Plain value holder for one task report: the task's id and mapped state alongside the api's code,
 * raw state and extra Bundle taken from a CaApiResponse.
 */
package com.galsario.remote.cloud2.task;

import android.os.Bundle;

import com.galsario.remote.cloud2.api.CloudAccessAPI.CaApiResponse;

public class TaskResult {

    public int taskId;
    public int taskState;

    public int apiId;
    public int apiState;

    public Bundle extraData;

    /**
     * response must be non-null; extraData keeps a reference to the response's Bundle, not a copy.
     */
    public TaskResult(int taskId, CaApiResponse response, int taskState) {
        this.taskId = taskId;
        this.taskState = taskState;
        this.apiId = response.apiCode;
        this.apiState = response.apiState;
        this.extraData = response.extraData;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("<").append(Integer.toHexString(hashCode())).append(" taskId:" + taskId).append(" taskState:" + taskState).append(" apiId:" + apiId).append(" apiState:" + apiState).append(" extraData:" + extraData).append(">").toString();
    }

}
