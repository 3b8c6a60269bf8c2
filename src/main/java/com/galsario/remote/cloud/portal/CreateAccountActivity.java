/*
 * Runs the sign-up form: onClick checks that both password fields match, createAccount sends the
 * normalized email and password to the shared CloudAccessProgress and shows a busy dialog, and the
 * progress reports back through onStateChanged, which moves to the main thread before handleState
 * reacts. On completion the account is stored and the screen finishes. On error it opens either
 * the proxy dialog, whose onProxyAuthorized repeats createAccount, or an error dialog. These are
 * the Activity's managed dialogs, so each is built once in onCreateDialog and refilled from its
 * bundle in onPrepareDialog on every show.
 */
package com.galsario.remote.cloud.portal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.bean.ProgressStateBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.crypto.CipherHelper;
import com.galsario.remote.dialog.BusyProgressDialog;
import com.galsario.remote.dialog.ProxyAuthDialog;
import com.galsario.remote.progress.CloudAccessProgress;
import com.galsario.remote.progress.ProgressState;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;

import java.util.List;

/**
 * Signs a new user up (cloud task 1 through CloudAccessProgress). On success the new account is
 * saved as the cloud account and RESULT_OK goes back to the sign-in screen.
 */
public class CreateAccountActivity extends Activity implements OnClickListener, ProgressState.OnStateChangedListener {

    private static final StLogger logger = StLogger.instance("ST-Main", 3);

    private static final int DIALOG_PROGRESS = 0;
    private static final int DIALOG_ERROR = 1;
    private static final int DIALOG_PROXY_AUTH = 17;

    private EditText emailEditText;
    private EditText passwordEditText;
    private EditText confirmEditText;

    /**
     * Bound to the main looper so callbacks from the progress thread run where views and dialogs
     * may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CloudAccessProgress progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AccountFrame.setUp(this, R.string.create_accout_title, R.layout.account_content_create);

        emailEditText = (EditText) findViewById(R.id.email_text);
        passwordEditText = (EditText) findViewById(R.id.password_text);
        confirmEditText = (EditText) findViewById(R.id.password_confirm);
        ((Button) findViewById(R.id.create_btn)).setOnClickListener(this);
        findViewById(R.id.have_account).setOnClickListener(this);

        // One progress object is shared through the application context, so this screen takes over
        // its listener here and must clear it again in onDestroy.
        progress = CloudAccessProgress.getInstance(getApplicationContext());
        progress.setListener(this);
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before stopping, so no later state change reaches this destroyed
        // screen.
        progress.setListener(null);
        progress.stop();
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
        case R.id.create_btn:
            // The passwords are compared exactly as typed, without trimming. A mismatch only marks
            // the confirm field and sends nothing.
            if (!passwordEditText.getText().toString().equals(confirmEditText.getText().toString())) {
                confirmEditText.setError(getString(R.string.create_hint_mismatch));
            } else {
                createAccount();
            }
            break;
        case R.id.have_account:
            // The caller gets RESULT_CANCELED, and no account is stored.
            setResult(RESULT_CANCELED);
            finish();
            break;
        }
    }

    private void createAccount() {
        Bundle args = new Bundle();
        // The email is trimmed and lowercased the same way in saveAccount, so the saved address
        // matches the one that was sent.
        args.putString("Email", emailEditText.getText().toString().trim().toLowerCase());
        args.putString("Password", passwordEditText.getText().toString());
        // The non-cancelable busy dialog is shown before the request starts and stays up until
        // handleState dismisses it on completion or error.
        showDialog(DIALOG_PROGRESS);
        progress.start(System.currentTimeMillis(), args);
    }

    /** Called by ProxyAuthDialog once the proxy credentials are saved: try again. */
    public void onProxyAuthorized() {
        // Resends whatever the fields hold now.
        createAccount();
    }

    // Called on the progress thread
    @Override
    public void onStateChanged(final ProgressStateBean bean) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleState(bean);
            }
        });
    }

    private void handleState(ProgressStateBean bean) {
        if (logger.vable()) {
            logger.v("CreateAccountActivity::handleState state:" + bean.State + " error:" + bean.Error);
        }
        // Only the completed and error states lead to any action; any other state is just logged.
        if (ProgressState.STATE_COMPLETED == bean.State) {
            dismissProgress();
            saveAccount();
            setResult(RESULT_OK);
            finish();
        } else if (ProgressState.STATE_ERROR == bean.State) {
            dismissProgress();
            // Error 5 skips the error dialog and asks for proxy credentials instead; the TYPE
            // value in the bundle tells ProxyAuthDialog which screen it serves.
            if (5 == bean.Error) {
                Bundle b = new Bundle();
                b.putInt("TYPE", ProxyAuthDialog.CREATE_ACCOUNT_TYPE);
                showDialog(DIALOG_PROXY_AUTH, b);
            } else {
                String message;
                // Error 6 has its own fixed message, which wins over any collected errors.
                // Otherwise the lines from dispatchState are joined one per line, and a null or
                // empty list falls back to the generic text.
                List<String> errors = progress.dispatchState();
                if (6 == bean.Error) {
                    message = getString(R.string.oobe_reset_create_timeout_diag_err_desc);
                } else if (errors != null && !errors.isEmpty()) {
                    message = TextUtils.join("\n", errors);
                } else {
                    message = getString(R.string.oobe_login_diag_err_text);
                }
                Bundle b = new Bundle();
                b.putString("message", message);
                showDialog(DIALOG_ERROR, b);
            }
        }
    }

    /**
     * The email is written even when encryption throws, in which case the stored password is null.
     */
    private void saveAccount() {
        SharedPreferences prefs = Common.getSharedPreferences(this);
        String enc = null;
        try {
            enc = CipherHelper.getInstance(getApplicationContext()).encrypt(passwordEditText.getText().toString());
        } catch (Exception e) {
            if (logger.eable()) {
                logger.e("CreateAccountActivity::saveAccount e:" + e.toString());
            }
        }
        Common.setCloudEmail(prefs, emailEditText.getText().toString().trim().toLowerCase());
        Common.setCloudPwd(prefs, enc);
    }

    private void dismissProgress() {
        try {
            // dismissDialog throws for an id that was never shown, and the empty catch absorbs
            // that.
            dismissDialog(DIALOG_PROGRESS);
        } catch (Exception e) { }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id, Bundle bundle) {
        // Called once per id; later showDialog calls reuse the same dialog and only run
        // onPrepareDialog.
        switch (id) {
        case DIALOG_PROGRESS:
            BusyProgressDialog progressDialog = new BusyProgressDialog(this);
            progressDialog.setMessage(getString(R.string.oobe_create_diag_title));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            return progressDialog;
        case DIALOG_ERROR:
            // Built with an empty message so the cached dialog keeps a message area that
            // onPrepareDialog can fill on each show.
            return new AlertDialog.Builder(this)
                    .setTitle(R.string.oobe_create_diag_err_title)
                    .setMessage("")
                    .setCancelable(true)
                    .setNegativeButton(R.string.ok_button, null)
                    .create();
        case DIALOG_PROXY_AUTH:
            return new ProxyAuthDialog(this);
        }
        return null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
        super.onPrepareDialog(id, dialog, bundle);
        switch (id) {
        // Expects showDialog to have passed a bundle with the message key.
        case DIALOG_ERROR:
            ((AlertDialog) dialog).setMessage(bundle.getString("message"));
            break;
        case DIALOG_PROXY_AUTH:
            ((ProxyAuthDialog) dialog).prepareDialog(bundle);
            break;
        }
    }
}
