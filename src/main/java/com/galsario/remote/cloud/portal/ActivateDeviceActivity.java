/*
 * Once the user enters the code, or it arrives prefilled from a launch URL, activate shows a busy
 * dialog and starts the task with the encoded temporary email, the hashed code and the device
 * name. The task answers on its request thread, so onStatusChanged posts to the main thread,
 * stores apiState and picks the success, proxy-auth or error dialog. A 202 reply also counts as
 * success but only closes the screen.
 */
package com.galsario.remote.cloud.portal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import org.apache.http.HttpStatus;

import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.bean.UrlLaunchBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.CloudAccessTask.CaTaskStatusListener;
import com.galsario.remote.cloud2.task.TaskResult;
import com.galsario.remote.crypto.AesCrypto;
import com.galsario.remote.crypto.Digests;
import com.galsario.remote.dialog.BusyProgressDialog;
import com.galsario.remote.dialog.ProxyAuthDialog;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.SystemInfo;

/**
 * Activates this device for the STE account being signed in (cloud task 101) with the activation
 * code the user received. A 200 reply goes on to set the password with that code.
 */
public class ActivateDeviceActivity extends Activity implements OnClickListener, CaTaskStatusListener {

    private static final StLogger logger = StLogger.instance("ST-Main", 3);

    /**
     * Ids for showDialog, matched again in onCreateDialog and onPrepareDialog.
     */
    private static final int DIALOG_PROGRESS = 0;
    private static final int DIALOG_ERROR = 1;
    private static final int DIALOG_SUCCESS = 2;
    private static final int DIALOG_PROXY_AUTH = 17;

    private EditText activationEditText;
    /**
     * Holds the latest task so that onDestroy can stop it; it is null until the user first presses
     * activate.
     */
    private CloudAccessTask activateTask = null;
    /**
     * Status of the last reply, read later by the success dialog's OK button.
     */
    private int apiState = 0;
    /**
     * Task callbacks arrive on the request thread, and this main-looper handler moves dialog work
     * to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AccountFrame.setUp(this, R.string.activate_title, R.layout.activate_device);

        activationEditText = (EditText) findViewById(R.id.activation_text);
        findViewById(R.id.activation_btn).setOnClickListener(this);
        findViewById(R.id.back_to_login).setOnClickListener(this);

        // a launch URL may carry the activation code
        Bundle extras = getIntent().getExtras();
        UrlLaunchBean bean = extras == null ? null : (UrlLaunchBean) extras.getSerializable("STE_URL_BEAN");
        if (bean != null && !TextUtils.isEmpty(bean.getActivation())) {
            activationEditText.setText(bean.getActivation());
        }
    }

    @Override
    protected void onDestroy() {
        if (activateTask != null) {
            activateTask.cancel();
            activateTask.release();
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
        switch (v.getId()) {
        case R.id.activation_btn:
            // Blank or whitespace-only input starts no request.
            if (activationEditText.getText().toString().trim().length() > 0) {
                activate();
            }
            break;
        case R.id.back_to_login:
            finish();
            break;
        }
    }

    private void activate() {
        showDialog(DIALOG_PROGRESS);
        // The email saved during sign-in, encoded for the request.
        String email = Common.encodeEmail(Common.getTempEmail(Common.getSharedPreferences(this)));
        // The code is sent only as the hex SHA-1 of its trimmed default-charset bytes;
        // openInitPassword passes the same trimmed text.
        String tokenHash = AesCrypto.bytesToHex(Digests.sha1(activationEditText.getText().toString().trim().getBytes()));
        // Each press creates a fresh task and replaces activateTask.
        activateTask = CloudAccess.getInstance(getApplicationContext()).createTask(101, email, tokenHash, SystemInfo.getDeviceName());
        activateTask.setStatusListener(this);
        activateTask.execute();
    }

    /** Called by ProxyAuthDialog once the proxy credentials are saved: try again. */
    public void onProxyAuthorized() {
        // Repeats the same request with the code still in the field.
        activate();
    }

    // Called on the request thread
    @Override
    public void onStatusChanged(CloudAccessTask task, final TaskResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (logger.vable()) {
                    logger.v("ActivateDeviceActivity::onStatusChanged " + result);
                }
                // dismissDialog throws when no progress dialog with that id was shown, which is
                // ignored here.
                try {
                    dismissDialog(DIALOG_PROGRESS);
                } catch (Exception e) { }
                apiState = result.apiState;
                // Both 200 and 202 show success; the OK button tells them apart through apiState.
                if (HttpStatus.SC_OK == apiState || HttpStatus.SC_ACCEPTED == apiState) {
                    showDialog(DIALOG_SUCCESS);
                } else if (5 == result.taskState) {
                    Bundle b = new Bundle();
                    b.putInt("TYPE", 8);
                    showDialog(DIALOG_PROXY_AUTH, b);
                } else {
                    String message = Common.getTaskErrorMessage(result);
                    Bundle b = new Bundle();
                    // Falls back to the invalid-code text when the task gives no message.
                    b.putString("message", TextUtils.isEmpty(message)
                            ? getString(R.string.activate_diag_invalid_code_text) : message);
                    showDialog(DIALOG_ERROR, b);
                }
            }
        });
    }

    /**
     * Nothing to do here, since onStatusChanged already handled the result.
     */
    @Override
    public void onFinished(CloudAccessTask task) {
    }

    private void openInitPassword() {
        Intent intent = new Intent(this, InitPasswordActivity.class);
        Bundle bundle = new Bundle();
        // The trimmed activation code is handed on as the one-time password.
        bundle.putString("ONE_TIME_PWD", activationEditText.getText().toString().trim());
        bundle.putBoolean("CA_LOGGED", false);
        intent.putExtras(bundle);
        startActivity(intent);
        // Closing this screen keeps back navigation from returning to it.
        finish();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id, Bundle bundle) {
        // Dialogs are built once per id and reused, so per-use text is set in onPrepareDialog; the
        // empty setMessage gives each AlertDialog a message view to fill later.
        switch (id) {
        case DIALOG_PROGRESS:
            BusyProgressDialog progressDialog = new BusyProgressDialog(this);
            progressDialog.setMessage(getString(R.string.activate_diag_title));
            progressDialog.setIndeterminate(true);
            // Cannot be cancelled by the user; only onStatusChanged dismisses it.
            progressDialog.setCancelable(false);
            return progressDialog;
        case DIALOG_ERROR:
            return new AlertDialog.Builder(this)
                    .setTitle(R.string.activate_diag_err_title)
                    .setMessage("")
                    .setCancelable(true)
                    .setNegativeButton(R.string.ok_button, null)
                    .create();
        case DIALOG_SUCCESS:
            return new AlertDialog.Builder(this)
                    .setTitle(R.string.activate_diag_success_title)
                    .setMessage("")
                    .setCancelable(false)
                    .setNegativeButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (HttpStatus.SC_OK == apiState) {
                                openInitPassword();
                            } else {
                                finish();
                            }
                        }
                    }).create();
        case DIALOG_PROXY_AUTH:
            return new ProxyAuthDialog(this);
        }
        return null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
        super.onPrepareDialog(id, dialog, bundle);
        switch (id) {
        case DIALOG_ERROR:
            ((AlertDialog) dialog).setMessage(bundle.getString("message"));
            break;
        case DIALOG_SUCCESS:
            ((AlertDialog) dialog).setMessage(String.format(getString(R.string.activate_diag_success_text),
                    Common.getTempEmail(Common.getSharedPreferences(this))));
            break;
        case DIALOG_PROXY_AUTH:
            ((ProxyAuthDialog) dialog).prepareDialog(bundle);
            break;
        }
    }
}
