/*
 * Collects a new password twice and sends it as one cloud task, along with the encoded email and a
 * SHA-1 hex digest of the one-time password. onCreate settles the email and the one-time password
 * once. initPassword builds the task and registers this screen as its listener, and
 * onStatusChanged posts each result to the main thread. On success the cloud flags are reset, the
 * login state is refreshed and the new password is stored as both the temporary and the cloud
 * credential, and then a success dialog leads back to the sign-in screen. A proxy result opens
 * ProxyAuthDialog, whose onProxyAuthorized reruns initPassword.
 */
package com.galsario.remote.cloud.portal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.bean.UrlLaunchBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.CloudAccessTask.CaTaskStatusListener;
import com.galsario.remote.cloud2.task.TaskResult;
import com.galsario.remote.crypto.AesCrypto;
import com.galsario.remote.crypto.CipherHelper;
import com.galsario.remote.crypto.Digests;
import com.galsario.remote.dialog.BusyProgressDialog;
import com.galsario.remote.dialog.ProxyAuthDialog;
import com.galsario.remote.progress.LoginStateManager;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;

/**
 * Sets the STE account's first password, or replaces a one-time password (cloud task 102). The
 * one-time password comes as ONE_TIME_PWD, from a launch URL bean (STE_URL_BEAN), or is the
 * password of the sign-in in progress. Afterwards the sign-in screen opens again.
 */
public class InitPasswordActivity extends Activity implements OnClickListener, CaTaskStatusListener {

    private static final StLogger logger = StLogger.instance("ST-Main", 3);

    private static final int DIALOG_PROGRESS = 0;
    private static final int DIALOG_ERROR = 1;
    private static final int DIALOG_SUCCESS = 2;
    private static final int DIALOG_PROXY_AUTH = 17;

    private EditText passwordEditText;
    private EditText confirmEditText;
    /**
     * Starts as the stored temporary email and is replaced only by a non-empty email from the
     * launch bean.
     */
    private String email;
    private String oneTimePwd;
    /**
     * The task in flight, which onDestroy cancels and releases so it reports nothing afterwards.
     */
    private CloudAccessTask initTask = null;
    /**
     * Moves task callbacks from the request thread onto the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AccountFrame.setUp(this, R.string.initpassword_title, R.layout.init_password);

        passwordEditText = (EditText) findViewById(R.id.password_text);
        confirmEditText = (EditText) findViewById(R.id.password_confirm);
        findViewById(R.id.initpassword_btn).setOnClickListener(this);

        SharedPreferences prefs = Common.getSharedPreferences(this);
        email = Common.getTempEmail(prefs);
        Bundle extras = getIntent().getExtras();
        UrlLaunchBean bean = extras == null ? null : (UrlLaunchBean) extras.getSerializable("STE_URL_BEAN");
        // The sources take precedence in this order: launch bean first, then the ONE_TIME_PWD
        // extra, then the decrypted temporary password.
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getEmail())) {
                email = bean.getEmail();
            }
            // An empty activation value falls back to the bean's password.
            oneTimePwd = TextUtils.isEmpty(bean.getActivation()) ? bean.getPassword() : bean.getActivation();
            // The preset password goes into both fields, so it passes the match check if left
            // unchanged.
            passwordEditText.setText(bean.getPresetPassword());
            confirmEditText.setText(bean.getPresetPassword());
        } else if (extras != null && extras.getString("ONE_TIME_PWD") != null) {
            oneTimePwd = extras.getString("ONE_TIME_PWD");
        } else {
            try {
                // If decryption throws, oneTimePwd stays null, and initPassword then hashes an
                // empty string instead.
                oneTimePwd = CipherHelper.getInstance(getApplicationContext()).decrypt(Common.getTempPwd(prefs));
            } catch (Exception e) {
                if (logger.eable()) {
                    logger.e("InitPasswordActivity::onCreate e:" + e.toString());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (initTask != null) {
            initTask.cancel();
            // release drops the listener, so a result still arriving after cancel is not delivered
            // to this destroyed screen.
            initTask.release();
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
        if (v.getId() == R.id.initpassword_btn) {
            // Compared exactly as typed; a mismatch flags the confirm field and nothing is sent.
            if (!passwordEditText.getText().toString().equals(confirmEditText.getText().toString())) {
                confirmEditText.setError(getString(R.string.create_hint_mismatch));
            } else {
                initPassword();
            }
        }
    }

    private void initPassword() {
        showDialog(DIALOG_PROGRESS);
        // Hashes the one-time password's bytes in the platform default charset, treating null as
        // empty, and sends the hex digest rather than the password itself.
        String tokenHash = AesCrypto.bytesToHex(Digests.sha1((oneTimePwd == null ? "" : oneTimePwd).getBytes()));
        // Each call creates a new task and keeps only the newest one in initTask. The new password
        // is sent as typed, without trimming.
        initTask = CloudAccess.getInstance(getApplicationContext()).createTask(102, Common.encodeEmail(email), tokenHash,
                passwordEditText.getText().toString());
        initTask.setStatusListener(this);
        initTask.execute();
    }

    /** Called by ProxyAuthDialog once the proxy credentials are saved: try again. */
    public void onProxyAuthorized() {
        initPassword();
    }

    // Called on the request thread
    @Override
    public void onStatusChanged(CloudAccessTask task, final TaskResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (logger.vable()) {
                    logger.v("InitPasswordActivity::onStatusChanged " + result);
                }
                try {
                    // Dismissed first on every result; the catch absorbs the exception
                    // dismissDialog throws when no dialog with that id was ever shown.
                    dismissDialog(DIALOG_PROGRESS);
                } catch (Exception e) { }
                // The password is stored after the flag reset and the state update, and the
                // success dialog comes last, so its OK button leaves with the credentials already
                // saved.
                if (1 == result.taskState) {
                    // the one-time sign-in ends: the sign-in screen signs in with the new password
                    CloudAccess.getInstance(getApplicationContext()).resetFlags();
                    LoginStateManager.getInstance(getApplicationContext()).updateState();
                    savePassword();
                    showDialog(DIALOG_SUCCESS);
                } else if (5 == result.taskState) {
                    Bundle b = new Bundle();
                    // The TYPE value tells ProxyAuthDialog which screen asked for it.
                    b.putInt("TYPE", 7);
                    showDialog(DIALOG_PROXY_AUTH, b);
                } else {
                    // An empty message from the task result falls back to this screen's generic
                    // error text.
                    String message = Common.getTaskErrorMessage(result);
                    Bundle b = new Bundle();
                    b.putString("message", TextUtils.isEmpty(message)
                            ? getString(R.string.initpassword_diag_err_text) : message);
                    showDialog(DIALOG_ERROR, b);
                }
            }
        });
    }

    @Override
    public void onFinished(CloudAccessTask task) {
    }

    private void savePassword() {
        SharedPreferences prefs = Common.getSharedPreferences(this);
        // All four values are written only after encryption succeeds; if it throws, nothing is
        // stored.
        try {
            String enc = CipherHelper.getInstance(getApplicationContext()).encrypt(passwordEditText.getText().toString());
            Common.setTempEmail(prefs, email);
            Common.setTempPwd(prefs, enc);
            Common.setCloudEmail(prefs, email);
            Common.setCloudPwd(prefs, enc);
            // The temporary URL replaces the cloud URL only when one was saved; otherwise the
            // cloud URL keeps its current value.
            if (!TextUtils.isEmpty(Common.getTempUrl(prefs))) {
                Common.setCloudUrl(prefs, Common.getTempUrl(prefs));
            }
        } catch (Exception e) {
            if (logger.eable()) {
                logger.e("InitPasswordActivity::savePassword e:" + e.toString());
            }
        }
    }

    private void backToLogin() {
        Intent intent = new Intent(this, STELoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so the sign-in screen is left
        // alone and Back cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id, Bundle bundle) {
        switch (id) {
        case DIALOG_PROGRESS:
            BusyProgressDialog progressDialog = new BusyProgressDialog(this);
            progressDialog.setMessage(getString(R.string.initpassword_diag_title));
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user waits for a result, which dismisses it.
            progressDialog.setCancelable(false);
            return progressDialog;
        case DIALOG_ERROR:
            // Created with an empty message, which onPrepareDialog replaces from the bundle on
            // each show.
            return new AlertDialog.Builder(this)
                    .setTitle(R.string.initpassword_diag_err_title)
                    .setMessage("")
                    .setCancelable(true)
                    .setNegativeButton(R.string.ok_button, null)
                    .create();
        case DIALOG_SUCCESS:
            // Not cancelable, so the only way out is OK, which calls backToLogin.
            return new AlertDialog.Builder(this)
                    .setTitle(R.string.initpassword_diag_init_success)
                    .setMessage(R.string.initpassword_diag_init_success_text)
                    .setCancelable(false)
                    .setNegativeButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            backToLogin();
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
        case DIALOG_PROXY_AUTH:
            ((ProxyAuthDialog) dialog).prepareDialog(bundle);
            break;
        }
    }
}
