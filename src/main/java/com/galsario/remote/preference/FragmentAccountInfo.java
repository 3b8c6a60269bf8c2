/*
 * An activity that shows the account's teams, one inflated row per team with name, role and a
 * status. On a fresh start it runs a cloud task and shows a blocking progress dialog; the listener
 * callback closes the dialog, takes the team list from the result bundle and posts populateTeams
 * through a Handler. The list is saved in the instance state, so a restart with a saved list
 * redraws the rows without asking the cloud again.
 */
package com.galsario.remote.preference;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud.xml.FulongTeam;
import com.galsario.remote.cloud.xml.FulongTeams;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.TaskResult;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

import java.io.Serializable;
import java.util.List;

public class FragmentAccountInfo extends Activity implements
        CloudAccessTask.CaTaskStatusListener {
    private final StLogger logger = StLogger.instance("ST-Main", 3);
    private CloudAccessTask accessTask = null;
    private FulongTeams teams = null;
    private List<FulongTeam> teamList = null;
    private LinearLayout teamListLayout;
    private Handler handler;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (logger.vable()) logger.v("FragmentAccountInfo::onCreate+");
        // Window features must be requested before setContentView; the custom title layout is
        // installed just after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.settings_account_info);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.main_custom_title_settings);
        initTitleBar();

        initTeamLayout();

        // A null saved list, either because none was saved or because the earlier request had not
        // delivered, starts a new request instead of showing an empty screen.
        if (savedInstanceState == null) {
            startCloudAccess();
        } else {
            teamList = (List<FulongTeam>) savedInstanceState
                    .getSerializable("mTeamList");
            if (teamList == null) {
                startCloudAccess();
            } else {
                populateTeams();
            }
        }
        ViewUtil.applyActivityStyle(this);
        if (logger.vable()) logger.v("FragmentAccountInfo::onCreate-");
    }

    private void initTitleBar() {
        LinearLayout homePanel = (LinearLayout)findViewById(R.id.title_bar_home);
        TextView t = (TextView) findViewById(R.id.title_bar_text);
        t.setText(R.string.settings_header_account_info);
        homePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initTeamLayout() {
        teamListLayout = (LinearLayout) findViewById(R.id.fragment_accountinfo);
    }

    private void startCloudAccess() {
        // Created here, on the thread running onCreate, so runnables posted from onStatusChanged
        // run on that main thread; onStatusChanged only fires after this method, so the handler
        // exists by then.
        handler = new Handler();

        CloudAccess cloudAccess = CloudAccess.getInstance(this);

        // Any earlier task is cancelled so only one request reports to this listener.
        if (accessTask != null)
            accessTask.cancel();

        // 14: request for the account's team list
        accessTask = cloudAccess.createTask(14, new Object[0]);
        accessTask.setStatusListener(this);

        accessTask.execute();

        showProgressDialog();
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the dialog stays up until a result arrives and dismissProgressDialog
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Clears the field only when the dialog was showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // teamList may be null here; onCreate then reads null back and requests the list again.
        outState.putSerializable("mTeamList", (Serializable) teamList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Appends one row per team to teamListLayout without removing existing rows, and does nothing
     * when no list is loaded.
     */
    final void populateTeams() {
        if (teamList == null) {
            return;
        } else {
            int size = teamList.size();
            LinearLayout mLayout;

            for (int i = 0; i < size; i++) {
                mLayout = (LinearLayout) getLayoutInflater().inflate(
                        R.layout.settings_account_info_table_layout, null);
                FulongTeam team = teamList.get(i);
                TextView name = (TextView) mLayout.findViewById(R.id.team_name);
                TextView state = (TextView) mLayout.findViewById(R.id.team_status);
                TextView role = (TextView) mLayout.findViewById(R.id.team_role);
                name.setText(team.getName());
                role.setText(team.getUser_role());
                // An empty time_left shows the user status; otherwise the value is parsed: "30"
                // gives 30 and the user status, while "0", "-2" or unparsable text such as "abc"
                // (left at -1) show the expired text.
                if (TextUtils.isEmpty(team.getTime_left())) {
                    state.setText(team.getUser_status());
                } else {
                    int time_left_int = -1;
                    try {
                        time_left_int = Integer.parseInt(team.getTime_left());
                    } catch (NumberFormatException e) {
                        logger.e("FragmentAccountInfo::viewUpdate pasre time left fail");
                    }

                    if (time_left_int <= 0) {
                        state.setText(R.string.account_info_team_state_expired);
                    }else{
                        state.setText(team.getUser_status());
                    }
                }
                teamListLayout.addView(mLayout);
            }
        }
    }

    @Override
    public void onStatusChanged(final CloudAccessTask task, TaskResult result) {
        // A null result is ignored and leaves the dialog showing; any non-null result closes it
        // whatever its state.
        if (result != null) {
            dismissProgressDialog();
            Bundle bundle = result.extraData;
            if (bundle != null) {
                // teamList keeps its earlier value when the bundle or its teams object is missing.
                teams = (FulongTeams) bundle.getSerializable("BUNDLE_KEY_TEAMS");
                if (teams != null) {
                    teamList = teams.getTeams();
                }
            }
            // status 1: request succeeded
            if (result.taskState == 1 && teamList != null) {
                // Rows are built through the handler so view changes happen on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        populateTeams();
                    }
                });
            }
        }
    }

    @Override
    public void onFinished(CloudAccessTask task) {
    }

}
