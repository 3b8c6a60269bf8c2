/*
 * Runs one session check, waits for its result, and turns that result into an awake flag, an error
 * code and an optional extended status. wake builds a SessionCheckTask and wraps it in a
 * TaskResultWaiter. It keeps the waiter in a field so that cancel, called from another thread, can
 * stop it. It then waits for the result and passes it to handleSessionStatus, which sets the
 * fields that the getters read.
 */
package com.galsario.remote.cloud.portal;

import android.content.Context;

import com.galsario.remote.cloud.xml.ISCTSessionStatus;
import com.galsario.remote.cloud2.task.TaskResult;
import com.galsario.remote.cloud2.task.TaskResultWaiter;
import com.galsario.remote.cloud2.task.session.SessionCheckTask;
import com.galsario.remote.utils.StLogger;

public class CloudWakeTask {
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_FINISHED = 3;
    public static final int ERROR_NONE = 0;
    public static final int ERROR_GET_STAT = 1;
    public static final int ERROR_STAT_AUTH = 2;
    public static final int ERROR_STAT_PERMISSION = 3;
    public static final int ERROR_UNWAKEABLE = 4;

    private final StLogger logger = StLogger.instance("ST-Cloud", 3);

    protected TaskResultWaiter task;


    protected int statusCode = 0;
    protected int errorCode = 0;
    protected boolean awake = false;
    protected String extendedStatus = null;


    public boolean wake(Context context, String sessionId) {
        final SessionCheckTask sessionCheckTask = new SessionCheckTask(context, STATE_IDLE,sessionId);
        task = new TaskResultWaiter(sessionCheckTask);
        // The waiter is stored before await so that cancel can reach it while wake is still
        // waiting; a null result leaves every field as it was, and wake returns the current awake
        // value.
        TaskResult result = task.await();
        handleSessionStatus(result);
        return awake;
    }

    /**
     * Does nothing until wake has created a waiter.
     */
    public void cancel() {
        if(task != null) {
            task.cancel();
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Any code outside the five constants gives an empty string.
     */
    public String getErrorName(int code) {
        String name = "";
        switch (code) {
            case ERROR_NONE:
                name = "WAKE_ERROR_NONE";
                break;

            case ERROR_GET_STAT:
                name = "WAKE_ERROR_GET_STAT";
                break;

            case ERROR_STAT_AUTH:
                name = "WAKE_ERROR_STAT_AUTH";
                break;

            case ERROR_STAT_PERMISSION:
                name = "WAKE_ERROR_STAT_PERMISSION";
                break;

            case ERROR_UNWAKEABLE:
                name = "WAKE_ERROR_UNWAKEABLE";
                break;
        }
        return name;
    }

    public String getExtendedStatus() {
        return extendedStatus;
    }

    /**
     * A null or non-numeric string makes parseInt throw, so status stays 0 and the result is
     * false; for example "1" gives true, while "2" and "abc" give false.
     */
    private boolean parseAwakeStatus(String strStatus) {
        int status = 0;
        try {
            status = Integer.parseInt(strStatus);
        } catch (Exception e) { }

        // status 1 means the session can be woken
        if (1 != status) {
            return false;
        } else {
            return true;
        }
    }

    private void handleSessionStatus(TaskResult result) {
        if(result == null){
            return;
        }
        // apiState is handled like an HTTP status: 200 carries the wake status, and 403 and 404
        // map to their own errors.
        statusCode = result.apiState;
        switch (statusCode) {
            case 200:
                ISCTSessionStatus sessionStatus = (ISCTSessionStatus)result.extraData.getSerializable("BUNDLE_KEY_INTEL_WAKE_STATUS");
                // Without a status object in the bundle, awake and errorCode keep their current
                // values.
                if (sessionStatus != null) {
                    awake = parseAwakeStatus(sessionStatus.getStatus());
                    if (!awake) {
                        errorCode = ERROR_UNWAKEABLE;
                        // The extended status is only recorded when the session cannot be woken.
                        extendedStatus = sessionStatus.getExtendedStatus();
                    }
                }
                break;

            case 403:
                // permission denied
                errorCode = ERROR_STAT_PERMISSION;
                if(logger.iable()) {
                    logger.i("CloudWakeTask::getSessionStatus Permission Denied!");
                }
                break;

            case 404:
                errorCode = ERROR_STAT_AUTH;
                if(logger.iable()) {
                    logger.i("CloudWakeTask::getSessionStatus SessionId or KeyId auth failed!");
                }
                break;

            // Any other code, such as 500, counts as a failure to get the status.
            default:
                errorCode = ERROR_GET_STAT;
                break;
        }

    }
}
