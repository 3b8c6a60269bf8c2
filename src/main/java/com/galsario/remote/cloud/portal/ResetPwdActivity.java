/*
 * Takes an email, sends it trimmed and lowercased as one cloud task, and closes as soon as a
 * result arrives, passing the outcome back only as the result code. onStatusChanged posts to the
 * main thread and dismisses the busy dialog. It then either finishes or, for a proxy result, opens
 * ProxyAuthDialog, whose onProxyAuthorized resends the request. There is no error dialog, so every
 * other outcome simply finishes with RESULT_OK.
 */
package com.galsario.remote.cloud.portal;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.CloudAccessTask.CaTaskStatusListener;
import com.galsario.remote.cloud2.task.TaskResult;
import com.galsario.remote.dialog.BusyProgressDialog;
import com.galsario.remote.dialog.ProxyAuthDialog;
import com.galsario.remote.utils.StLogger;

/**
 * Asks the cloud to mail a password reset (cloud task 8). The sign-in screen shows "mail sent" for
 * RESULT_FIRST_USER and "failed" for RESULT_OK.
 */
public class ResetPwdActivity extends Activity implements OnClickListener, CaTaskStatusListener {

    private static final StLogger logger = StLogger.instance("ST-Main", 3);

    private static final int DIALOG_PROGRESS = 0;
    private static final int DIALOG_PROXY_AUTH = 17;

    private EditText emailEditText;
    private CloudAccessTask resetTask = null;
    /**
     * Runs callbacks from the request thread on the main thread, where dialogs and finish are
     * used.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AccountFrame.setUp(this, R.string.reset_pwd_title, R.layout.account_content_reset_pwd);

        emailEditText = (EditText) findViewById(R.id.email_text);
        findViewById(R.id.send_btn).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the task and drops its listener so a late result cannot finish this destroyed
        // screen or show dialogs on it.
        if (resetTask != null) {
            resetTask.cancel();
            resetTask.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        ActivityTracker.onActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        ActivityTracker.onActivityStop(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // A blank or whitespace-only email is ignored without any hint to the user.
        if (v.getId() == R.id.send_btn && emailEditText.getText().toString().trim().length() > 0) {
            sendReset();
        }
    }

    private void sendReset() {
        showDialog(DIALOG_PROGRESS);
        // The email is trimmed before it is lowercased. A repeat call creates a new task and keeps
        // only the newest one in resetTask.
        resetTask = CloudAccess.getInstance(getApplicationContext()).createTask(8,
                emailEditText.getText().toString().trim().toLowerCase());
        resetTask.setStatusListener(this);
        resetTask.execute();
    }

    /** Called by ProxyAuthDialog once the proxy credentials are saved: try again. */
    public void onProxyAuthorized() {
        sendReset();
    }

    // Called on the request thread
    @Override
    public void onStatusChanged(CloudAccessTask task, final TaskResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (logger.vable()) {
                    logger.v("ResetPwdActivity::onStatusChanged " + result);
                }
                try {
                    // The catch covers the case where no progress dialog was ever shown, in which
                    // dismissDialog throws.
                    dismissDialog(DIALOG_PROGRESS);
                } catch (Exception e) { }
                if (1 == result.taskState) {
                    // Success is reported as RESULT_FIRST_USER, not RESULT_OK, because this screen
                    // uses RESULT_OK for failures.
                    setResult(RESULT_FIRST_USER);
                    finish();
                } else if (5 == result.taskState) {
                    Bundle b = new Bundle();
                    b.putInt("TYPE", ProxyAuthDialog.RESET_PWD_TYPE);
                    showDialog(DIALOG_PROXY_AUTH, b);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    public void onFinished(CloudAccessTask task) {
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id, Bundle bundle) {
        switch (id) {
        case DIALOG_PROGRESS:
            BusyProgressDialog progressDialog = new BusyProgressDialog(this);
            progressDialog.setMessage(getString(R.string.reset_pwd_diag_title));
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the screen stays busy until a result arrives.
            progressDialog.setCancelable(false);
            return progressDialog;
        case DIALOG_PROXY_AUTH:
            return new ProxyAuthDialog(this);
        }
        return null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
        super.onPrepareDialog(id, dialog, bundle);
        // Only the proxy dialog needs refilling; its bundle carries the TYPE value set before
        // showDialog.
        if (id == DIALOG_PROXY_AUTH) {
            ((ProxyAuthDialog) dialog).prepareDialog(bundle);
        }
    }
}
