/*
 * Settings screen for experimental options that also, when PolicyProvider.isSte() is true, offers
 * a log table built from TrackingAgent entries and a log-sending flow. onActivityCreated sets up
 * the progress notifier and then the views. In the isSte branch, the header and footer go into a
 * plain panel and the preference list is hidden; otherwise they become header and footer of the
 * preference list. The log table is rebuilt on each toggle, and whether it is visible is saved and
 * restored. A send starts LogCollectProgress. Its state callbacks are turned into messages on
 * uiHandler, and onProgressStateChanged reacts to them: state 3 opens a share chooser for the log
 * and state 5 shows an error dialog.
 */
package com.galsario.remote.preference.pad;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galsario.remote.RemoteApp;
import com.galsario.remote.bean.PreferenceBean;
import com.galsario.remote.bean.ProgressStateBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.log.LogEntry;
import com.galsario.remote.log.SimpleEntry;
import com.galsario.remote.log.TrackingAgent;
import com.galsario.remote.preference.PreferenceListAdapter.OnPreferenceChangedListener;
import com.galsario.remote.preference.PreferenceListView;
import com.galsario.remote.progress.LogCollectProgress;
import com.galsario.remote.progress.ProgressHandler;
import com.galsario.remote.progress.ProgressState.OnStateChangedListener;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentExperimental extends Fragment implements View.OnClickListener {

    private final static String logTag = "ST-Main";
    final static StLogger logger = StLogger.instance(logTag, Log.DEBUG);

    private PreferenceListView prefList;
    private LinearLayout panel;
    private TextView experimentalText;
    private TableLayout logTable;
    private Button viewLogButton;
    private Button sendLogButton;
    private ProgressDialog progressDialog;
    /**
     * Receives message 4 carrying a ProgressStateBean and hands it to onProgressStateChanged, so
     * notifier callbacks are handled on this handler's thread.
     */
    Handler uiHandler;
    LogCollectProgress progressNotifier;
    /**
     * Pre-incremented for each send, so the first start call gets 1, the next 2, and so on.
     */
    private int sendCount = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (logger.vable())
            logger.v("FragmentExperimental::onActivityCreated+");

        super.onActivityCreated(savedInstanceState);

        if (!ViewUtil.isMultiPane()) {
            ActionBar actionBar = getActivity().getActionBar();
            if (PolicyProvider.isSte()) {
                actionBar.setTitle(R.string.settings_advance_ste);
            } else {
                actionBar.setTitle(R.string.settings_header_experimental_features);
            }
        }

        // Runs before the views are built, so the notifier listener is in place before any click
        // can start a send.
        initProgressNotifier();

        initHeaderFooter();
        loadPreferences();
        // logTable is non-null only in the isSte branch. A saved true calls toggleLogTable, which
        // fills the table and shows it if it is not already shown.
        if (logTable != null && savedInstanceState != null) {
            boolean visible = savedInstanceState.getBoolean("log_visible", false);
            if (visible)
                toggleLogTable();
        }

        if (logger.vable())
            logger.v("FragmentExperimental::onActivityCreated-");
    }

    private void initHeaderFooter() {
        prefList = (PreferenceListView) getActivity().findViewById(R.id.experimental_pref_list);
        panel = (LinearLayout) getActivity().findViewById(R.id.fragment_panel);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View header = inflater.inflate(R.layout.settings_experimental_header, prefList,
                false /* attachToRoot */);
        // In this branch the list is hidden and header and footer are plain children of the panel;
        // the view-log button and table are looked up only here, so they stay null otherwise.
        if (PolicyProvider.isSte()) {
            View footer = inflater.inflate(R.layout.settings_experimental_footer_ste, prefList,
                    false /* attachToRoot */);
            prefList.setVisibility(View.GONE);
            panel.addView(header);
            panel.addView(footer);

            experimentalText = (TextView) getActivity().findViewById(R.id.experimental_text);
            experimentalText.setVisibility(View.GONE);
            viewLogButton = (Button) getActivity().findViewById(R.id.view_log_btn);
            viewLogButton.setOnClickListener(this);
            logTable = (TableLayout) getActivity().findViewById(R.id.log_table);
        } else {
            View footer = inflater.inflate(R.layout.settings_experimental_footer, prefList,
                    false /* attachToRoot */);
            // Added as non-selectable rows so list clicks ignore them.
            prefList.addHeaderView(header, null, false/* selectable */);
            prefList.addFooterView(footer, null, false/* selectable */);
        }
        // Found in whichever footer was added, and hidden in both branches.
        sendLogButton = (Button) getActivity().findViewById(R.id.send_log_btn);
        sendLogButton.setVisibility(View.GONE);
    }

    private void loadPreferences() {
        RemoteApp app = (RemoteApp) getActivity().getApplication();
        SharedPreferences prefs = Common.getSharedPreferences((Context) getActivity());

        List<PreferenceBean> prefBeanList = new ArrayList<PreferenceBean>();
        // Without OpenSL ES support the list gets no entries and shows only its header and footer.
        if (app.isOpenSlesAvailable()) {
            prefBeanList.add(new PreferenceBean("SP_KEY_LOW_LATENCY_AUDIO_SUPPORT",
                    R.string.settings_low_latency_audio_support,
                    R.string.settings_low_latency_audio_support_summary,
                    prefs.getBoolean("SP_KEY_LOW_LATENCY_AUDIO_SUPPORT", false)));
        }
        // The listener here only logs the key and the new value.
        prefList.setPreferences(prefBeanList, new OnPreferenceChangedListener() {

            @Override
            public void onPreferenceChanged(String prefKey, Object newValue) {
                if (logger.dable())
                    logger.d("FragmentExperimental::OnPreferenceChanged: <Key:" + prefKey + "> Value=" + newValue);
            }
        });
        prefList.setFooterDividersEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.settings_experimental_content, container,
                false /* attachToRoot */);
        ViewUtil.setupFragmentView(v, getActivity());
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_log_btn:
                toggleLogTable();
                break;
            case R.id.send_log_btn:
                showSendingDialog();
                // The notifier is started right after the dialog appears; progress comes back
                // through the listener set in initProgressNotifier.
                progressNotifier.start(++sendCount, null);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // isShown is also false when an ancestor is hidden or the table is detached, so that case
        // restores as hidden.
        if (logTable != null)
            outState.putBoolean("log_visible", logTable.isShown());
    }

    private void toggleLogTable() {
        if (logTable.isShown()) {
            logTable.setVisibility(View.GONE);
        } else {
            populateLogTable();
            logTable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bold header cell; only the last column passes true and gets the _right background.
     */
    private TextView createHeaderCell(String text, boolean isRightEdge) {
        TextView cell = new TextView(getActivity());
        cell.setText(text);
        cell.setTypeface(null, Typeface.BOLD);
        if (isRightEdge) {
            cell.setBackgroundResource(R.drawable.ste_view_log_cell_bg_right);
        } else {
            cell.setBackgroundResource(R.drawable.ste_view_log_cell_bg);
        }
        cell.setPadding(3, 1, 3, 1);
        return cell;
    }

    /**
     * Background choice: bottom and right edge use _all, right edge only uses _right, bottom only
     * uses _bottom, and anything else uses the plain one. For example, the last cell of the last
     * row gets _all.
     */
    private TextView createLogCell(String text, boolean isBottom, boolean isRightEdge) {
        TextView cell = new TextView(getActivity());
        cell.setText(text);
        if (isBottom && isRightEdge) {
            cell.setBackgroundResource(R.drawable.ste_view_log_cell_bg_all);
        } else if (isRightEdge) {
            cell.setBackgroundResource(R.drawable.ste_view_log_cell_bg_right);
        } else if (isBottom) {
            cell.setBackgroundResource(R.drawable.ste_view_log_cell_bg_bottom);
        } else {
            cell.setBackgroundResource(R.drawable.ste_view_log_cell_bg);
        }
        cell.setPadding(3, 1, 3, 1);
        return cell;
    }

    private void populateLogTable() {
        if (logTable != null) {
            // Cleared on every fill so that repeated toggles do not stack rows. If getEntries
            // returns null, the table is left empty with no header.
            logTable.removeAllViews();
            ArrayList<LogEntry> entries = TrackingAgent.getEntries();
            if (entries == null)
                return;

            Activity context = getActivity();
            TableRow row = new TableRow(context);
            row.addView(createHeaderCell(context.getString(R.string.settings_log_index), false));
            row.addView(createHeaderCell(context.getString(R.string.settings_log_date), false));
            row.addView(createHeaderCell(context.getString(R.string.settings_log_level), false));
            row.addView(createHeaderCell(context.getString(R.string.settings_log_category), false));
            row.addView(createHeaderCell(context.getString(R.string.settings_log_description), true));
            logTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            // For 3 entries idxBottom is 2, so only the third row gets bottom backgrounds. An
            // empty list gives -1, which leaves just the header row.
            int idxBottom = entries.size() - 1;
            TableRow.LayoutParams cellParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < entries.size(); i++) {
                row = new TableRow(context);

                // The cast requires every entry to be a SimpleEntry; any other LogEntry type
                // throws ClassCastException.
                SimpleEntry entry = (SimpleEntry) entries.get(i);
                // The index column is 1-based.
                row.addView(createLogCell(Integer.toString(i + 1), i == idxBottom, false), cellParams);
                row.addView(createLogCell(entry.getTimestamp(), i == idxBottom, false), cellParams);
                row.addView(createLogCell(entry.getCategory(), i == idxBottom, false), cellParams);
                row.addView(createLogCell(entry.getMessage(), i == idxBottom, false), cellParams);
                row.addView(createLogCell(entry.getDetail(), i == idxBottom, true));
                logTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    private void initProgressNotifier() {
        // Messages other than 4 are passed to ProgressHandler only.
        uiHandler = new ProgressHandler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 4: {
                        Bundle bundle = msg.getData();
                        // The key is the class's canonical name, matching the key used when the
                        // message is built below.
                        ProgressStateBean state = (ProgressStateBean) bundle.getSerializable(ProgressStateBean.class.getCanonicalName());
                        onProgressStateChanged(state);
                    }
                    break;
                }
            }
        };
        // A shared instance obtained with the application context rather than the activity.
        progressNotifier = LogCollectProgress.getInstance(getActivity().getApplicationContext());
        // The listener refers to this fragment through uiHandler; onDestroy clears it.
        progressNotifier.setListener(new OnStateChangedListener() {

            @Override
            public void onStateChanged(ProgressStateBean state) {
                Message msg = uiHandler.obtainMessage(4);
                Bundle data = new Bundle();
                data.putSerializable(ProgressStateBean.class.getCanonicalName(), state);
                msg.setData(data);
                uiHandler.sendMessage(msg);
            }
        });
    }

    private void sendLogByMail() {
        if (logger.vable())
            logger.v("FragmentExperimental::sendLogByMail+");
        Intent emailIntent = LogCollectProgress.createShareIntent(getActivity(), null);
        // attach the log as a file URI or through the content provider
        if (Common.isExternalStorageAvailable()) {
            // The value returned by the notifier is joined to the URI prefix as a string.
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + progressNotifier.getLogContent()));
        } else {
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.galsario.remote/" + progressNotifier.dispatchState()));
        }
        // Shows a chooser so the user picks the app that receives the share intent.
        startActivity(Intent.createChooser(emailIntent, getString(R.string.send_log_text)));
        if (logger.vable())
            logger.v("FragmentExperimental::sendLogByMail-");

    }

    private void onProgressStateChanged(ProgressStateBean state) {
        if (state != null) {
            // State 3 shares the log, closes the dialog and stops the notifier. State 5 closes the
            // dialog and shows an error but does not stop the notifier. Any other state changes
            // nothing, and the dialog stays up.
            switch (state.State) {
                case 3:
                    sendLogByMail();
                    dismissSendingDialog();
                    progressNotifier.stop();
                    break;
                case 5:
                    dismissSendingDialog();
                    showErrorDialog(getString(R.string.send_log_failed));
                    break;
            }
            if (logger.vable())
                logger.v("OOBELoginActivity::viewUpdate-");
        }
    }

    /**
     * The OK button's listener is empty; pressing it just closes the dialog.
     */
    void showErrorDialog(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setTitle(getString(R.string.app_galsario))
                .setMessage(message)
                .setIcon(R.drawable.ic_dialog_alert_holo_light)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).show();
    }

    private void showSendingDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.send_log_progressing));
        // With setCancelable(false), neither back presses nor outside touches cancel the dialog,
        // so the stop in onCancel runs only if cancel() is called on the dialog.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressNotifier.stop();
            }
        });
        progressDialog.show();
    }

    private void dismissSendingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared after dismissal so a later call does nothing.
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the listener from the shared notifier so later state changes no longer reach
        // this fragment's handler.
        progressNotifier.setListener((OnStateChangedListener) null);
        super.onDestroy();
    }
}
