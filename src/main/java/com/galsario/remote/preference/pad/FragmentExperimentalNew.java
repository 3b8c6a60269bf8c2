/*
 * Shows the experimental settings screen from an XML preference resource and lets some builds
 * collect and mail a diagnostic log. onCreateView wraps the preference list in a white
 * LinearLayout whose side padding depends on the SDK level. onActivityCreated runs
 * initProgressManager before any click can happen, and onClick and onDestroy both rely on
 * progressManager having been set there. The listener it installs turns each state change into a
 * message for handler. handleProgressState then mails the log and closes the progress dialog on
 * state 3, or shows an error on state 5.
 */
package com.galsario.remote.preference.pad;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galsario.remote.RemoteApp;
import com.galsario.remote.bean.ProgressStateBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.preference.EnhancedButtonPreference;
import com.galsario.remote.progress.LogCollectProgress;
import com.galsario.remote.progress.ProgressHandler;
import com.galsario.remote.progress.ProgressState;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

public class FragmentExperimentalNew extends PreferenceFragment implements View.OnClickListener {
    private static final String TAG = "ST-Main";
    private final static StLogger LOG = StLogger.instance(TAG, 1);

    /**
     * Increases on every click and is passed to start, so each collection request gets its
     * own number, starting at 1.
     */
    private int requestCount = 0;

    /**
     * Log collection manager from LogCollectProgress.getInstance with the application context; set
     * in initProgressManager and stopped after a log is mailed.
     */
    LogCollectProgress progressManager;

    /**
     * Handler created in initProgressManager; it reads messages with what 4 that carry a
     * ProgressStateBean stored under the bean class's canonical name.
     */
    Handler handler;

    /**
     * Dialog shown while a log is collected; set by showProgressDialog and set back to null by
     * dismissProgressDialog once it has been dismissed.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.fragmented_preferences_experimental);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The list view built by PreferenceFragment is kept and placed, filling width and height,
        // inside a new white container, so the background and side padding apply to the wrapper
        // rather than the list.
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);

        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout warp = new LinearLayout(getActivity());
        warp.addView(rootView, lllp);
        warp.setBackgroundColor(Color.WHITE);

        applyPadding(warp);

        return warp;
    }

    /**
     * Sets equal left and right padding for the SDK level and keeps top and bottom. Levels 11 and
     * 12 get 32 dp converted to pixels, 13 to 15 use a dimension looked up by name, and any other
     * level gets 0, so on SDK 21 both sides become 0.
     */
    private static void applyPadding(View rootLayout) {
        int padding = 0;
        switch (Build.VERSION.SDK_INT) {
            case 11:
            case 12:
                padding = ViewUtil.dpToPx(rootLayout.getContext(), 32);
                break;
            case 13:
                String name = "preference_breadcrumb_paddingLeft";
                padding = ViewUtil.getDimenByName(name);
                break;
            case 14:
            case 15:
                name = "preference_fragment_padding_side";
                padding = ViewUtil.getDimenByName(name);
                break;

        }
        rootLayout.setPadding(padding, rootLayout.getPaddingTop(), padding, rootLayout.getPaddingBottom());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (LOG.vable()) {
            LOG.v("FragmentExperimental::onActivityCreated");
        }
        super.onActivityCreated(savedInstanceState);

        if (!ViewUtil.isTablet(getActivity())) {
            getActivity().getActionBar().setTitle(R.string.settings_header_experimental_features);
        }

        // setting up custom create send log
        initProgressManager();

        RemoteApp remoteApp = (RemoteApp) getActivity().getApplication();

        // Without OpenSL ES support the low-latency audio preference stays listed but is disabled.
        if (remoteApp.isOpenSlesAvailable() == false) {
            Preference
                    lowLatencyAudioPref = findPreference("SP_KEY_LOW_LATENCY_AUDIO_SUPPORT");
            lowLatencyAudioPref.setEnabled(false);
        }

        try {
            // The instanceof check skips the setup when the key is missing or bound to another
            // preference type.
            Preference pref = findPreference("ButtonPreference");
            if (pref instanceof EnhancedButtonPreference) {
                EnhancedButtonPreference buttonPreference = (EnhancedButtonPreference) pref;

                buttonPreference.setClickListener(this);
                // The send-log button starts hidden and is made visible only for STE, beta or
                // internal builds.
                buttonPreference.setVisibility(View.GONE);

                if (PolicyProvider.isSte() || Common.betaMode || Common.internalBuild) {
                    // for STE, allowing user send log all the time
                    buttonPreference.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception ex) {
            // Any exception while setting up the button is printed and the rest of the screen
            // still loads.
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (LOG.vable()) {
            LOG.v("FragmentExperimental::onClick id:" + v.getId());
        }
        // The dialog is shown before start, so a state that arrives quickly finds a dialog to
        // dismiss.
        showProgressDialog();
        progressManager.start(++requestCount, null);
    }

    private void initProgressManager() {
        // ProgressHandler subclass that acts only on what 4: it unpacks the bean stored under
        // ProgressStateBean's canonical name and passes it to handleProgressState, while other
        // codes go only to the superclass.
        handler = new ProgressHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // progress state update
                    case 4:
                        ProgressStateBean bean = (ProgressStateBean) msg
                                .getData()
                                .getSerializable(
                                        ProgressStateBean.class
                                                .getCanonicalName());
                        handleProgressState(bean);
                        break;
                }
            }
        };

        progressManager = LogCollectProgress
                .getInstance(getActivity().getApplicationContext());
        // The listener touches no views itself; it wraps each bean in a Bundle under the same key
        // the handler reads and sends it, so handling happens on the handler's thread.
        progressManager
                .setListener(new ProgressState.OnStateChangedListener() {
                    @Override
                    public void onStateChanged(ProgressStateBean bean) {
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        Bundle data = new Bundle();
                        data.putSerializable(
                                ProgressStateBean.class.getCanonicalName(),
                                bean);
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }
                });
    }

    private void sendLogByMail() {
        if (LOG.vable()) {
            LOG.v("FragmentExperimental::sendLogByMail+");
        }
        // Builds the share intent, attaches the collected log as EXTRA_STREAM, then opens a
        // chooser titled with send_log_text.
        Intent email = LogCollectProgress.createShareIntent(getActivity(),
                null);

        // With external storage the attachment is a file URI built from getLogContent; otherwise
        // it is a content URI under com.galsario.remote whose path is the value of dispatchState.
        if (Common.isExternalStorageAvailable()) {
            email.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse("file://" + progressManager.getLogContent()));
        } else {
            email.putExtra(
                    Intent.EXTRA_STREAM,
                    Uri.parse("content://com.galsario.remote/"
                            + progressManager.dispatchState()));
        }
        startActivity(Intent.createChooser(email,
                getString(R.string.send_log_text)));
        if (LOG.vable()) {
            LOG.v("FragmentExperimental::sendLogByMail-");
        }
    }

    private void handleProgressState(ProgressStateBean bean) {

        // A null bean is ignored, and states other than 3 and 5 cause no action here.
        if (bean != null) {
            switch (bean.State) {
                // log collected
                case 3:
                    // On success the log is mailed before the dialog is closed and the manager
                    // stopped.
                    sendLogByMail();
                    dismissProgressDialog();
                    progressManager.stop();
                    break;
                // log collection failed
                case 5:
                    // On failure the manager is not stopped; only the dialog is replaced by an
                    // error message.
                    dismissProgressDialog();
                    showErrorDialog(getString(R.string.send_log_failed));
                    break;
            }
            if (LOG.vable()) {
                LOG.v("OOBELoginActivity::viewUpdate-");
            }
        }
    }


    void showErrorDialog(String errorMsg) {
        // Alert titled with the app name; the OK listener is empty, so the button only closes the
        // dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.app_galsario))
                .setMessage(errorMsg)
                .setIcon(R.drawable.ic_dialog_alert_holo_light)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).show();
    }

    private void showProgressDialog() {
        // A new dialog is made on each call and stored in progressDialog, which
        // dismissProgressDialog reads.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog
                .setIndeterminate(true);
        progressDialog
                .setMessage(getString(R.string.send_log_progressing));
        // Not cancelable, so the user cannot close it; it stays until handleProgressState sees
        // state 3 or 5.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressManager.stop();
            }
        });
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // The field is cleared only after an actual dismiss, so a second call while nothing is
        // showing does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the listener, so later state changes no longer post messages to this fragment's
        // handler.
        progressManager.setListener(null);
        super.onDestroy();
    }
}
