/*
 * Runs one cloud access task as a progress state. onStarted reads Email and Password from the
 * start bundle, creates task type 1 through the shared CloudAccess and runs it with this object as
 * listener. The task's status callback sets completed or error status and keeps any error list.
 * onStopping cancels the task and reports idle on a separate thread.
 */
package com.galsario.remote.progress;

import android.content.Context;
import android.os.Bundle;

import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.TaskResult;

import java.util.List;

public class CloudAccessProgress extends ProgressState implements CloudAccessTask.CaTaskStatusListener {
	private static CloudAccessProgress instance = null;
	CloudAccessTask cloudTask = null;
	private CloudAccess cloudManager = null;
	
	private List<String> errors = null;

   	public CloudAccessProgress(Context context){
		cloudManager = CloudAccess.getInstance(context);
	}

	public static synchronized CloudAccessProgress getInstance(Context context) {
		if (null == instance) {
			instance = new CloudAccessProgress(context);
        }
		return instance;
	}

	@Override
	protected void onStarted(Bundle bundle) {
		super.onStarted(bundle);
		
		String email = bundle.getString("Email");
		String pwd = bundle.getString("Password");
		
		// The same password string goes into both of the last two arguments.
		cloudTask = cloudManager.createTask(1, email, pwd, pwd);
        cloudTask.setStatusListener(this);
        cloudTask.execute();
	}

	@Override
	protected void onStopping() {
		super.onStopping();
		
		new Thread(new Runnable() {public void run() {
			if (null != cloudTask) {
				cloudTask.cancel();
			}
			setStatus(STATE_IDLE, 0);
		}}).start();
	}

	public List<String> dispatchState(){
		return errors;
	}
	
    @Override
    public void onStatusChanged(CloudAccessTask task, TaskResult result) {
        // A taskState of 1 becomes STATE_COMPLETED with error 0. Any other taskState is passed on
        // as the error value of STATE_ERROR.
        if (result.taskState == 1) {
            setStatus(STATE_COMPLETED, 0);
        } else {
            setStatus(STATE_ERROR, result.taskState);
        }

        Bundle b = result.extraData;
        // When the result has no extra bundle, errors keeps its earlier value, so dispatchState
        // can return a list from a previous run or null.
        if(b != null) {
            errors = (List<String>) b.getSerializable("BUNDLE_KEY_ERRORS");
        }
    }

    @Override
    public void onFinished(CloudAccessTask task) {

    }
}
