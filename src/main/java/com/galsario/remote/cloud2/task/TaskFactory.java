/*
 * Abstract factory turning an int task id and positional arguments into a CloudAccessTask.
 */
package com.galsario.remote.cloud2.task;

public abstract class TaskFactory {

    public abstract CloudAccessTask createTask(int taskId, Object... params);

}
