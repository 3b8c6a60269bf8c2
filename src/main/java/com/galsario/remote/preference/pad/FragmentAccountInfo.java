/*
 * Shows the account's teams as one inflated row per team. On a first start it runs a cloud access
 * task and shows a blocking progress dialog. The task reports back through onStatusChanged, which
 * takes the team list out of the result bundle and posts populateTeams to a Handler created when
 * the task was started. The list is saved in instance state, so a recreated fragment can rebuild
 * its rows without fetching again, and it falls back to a new fetch when nothing was saved.
 * bindContainer must run before populateTeams, because rows are added to the container it finds.
 */
package com.galsario.remote.preference.pad;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud.xml.FulongTeam;
import com.galsario.remote.cloud.xml.FulongTeams;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.CloudAccessTask.CaTaskStatusListener;
import com.galsario.remote.cloud2.task.TaskResult;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

import java.io.Serializable;
import java.util.List;

public class FragmentAccountInfo extends Fragment implements CaTaskStatusListener {

    private final static StLogger logger = StLogger.instance("ST-Main", Log.DEBUG);

    private LinearLayout teamContainer;

    /**
     * The fetch in flight, if any; startAccessTask cancels it before creating a replacement, so
     * only the newest task reports to this listener.
     */
    private CloudAccessTask accessTask = null;
    private ProgressDialog progressDialog;

    private FulongTeams teams = null;
    /**
     * What populateTeams renders and what is saved in instance state; it is only replaced when a
     * result carries a non-null team wrapper.
     */
    private List<FulongTeam> teamList = null;
    /**
     * Created in startAccessTask, so it is bound to the thread that started the fetch;
     * onStatusChanged posts rendering work to it.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.settings_account_info, container,
                false /* attachToRoot */);
        ViewUtil.setupFragmentView(v, getActivity());
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (logger.vable())
            logger.v("FragmentAccountInfo::onActivityCreated+");

        super.onActivityCreated(savedInstanceState);

        if (!ViewUtil.isMultiPane()) {
            ActionBar actionBar = getActivity().getActionBar();
            actionBar.setTitle(R.string.settings_header_account_info);
        }

        // Must come before populateTeams below, which appends rows to teamContainer and would fail
        // if it were still null.
        bindContainer();

        // Three cases: a fresh start fetches; a restore with a saved list renders at once; a
        // restore whose saved list is null (for example, saved before any result arrived) fetches
        // again.
        if (savedInstanceState == null) {
            //add the task to update the UI of the view
            startAccessTask();
        } else {
            teamList = (List<FulongTeam>) savedInstanceState.getSerializable("mTeamList");
            if (teamList == null) {
                startAccessTask();
            } else {
                populateTeams();
            }
        }
        if (logger.vable())
            logger.v("FragmentAccountInfo::onActivityCreated-");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The dialog itself is not saved; if the list was still null, the recreated fragment
        // starts a new fetch with its own dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Read back under the same key in onActivityCreated; the cast requires the concrete list
        // from getTeams to be Serializable, and a null list is stored as null.
        outState.putSerializable("mTeamList", (Serializable) teamList);
        super.onSaveInstanceState(outState);
    }

    private void bindContainer() {
        // Looked up through the activity, so the fragment's view must already be in the activity
        // hierarchy, which holds once onActivityCreated runs.
        teamContainer = (LinearLayout) getActivity().findViewById(R.id.fragment_accountinfo);
    }

    private void startAccessTask() {
        handler = new Handler();
        CloudAccess ca = CloudAccess.getInstance(getActivity());
        if (null != accessTask) {
            accessTask.cancel();
        }
        // task 14 fetches the account's teams
        accessTask = ca.createTask(14);
        accessTask.setStatusListener(this);

        accessTask.execute();

        // Not cancelable, so it stays up until dismissProgress runs from onStatusChanged with a
        // non-null result.
        showProgress();
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared after dismissal so a repeated call does nothing.
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each team gets a row showing name, role and status. The status is the user status when
     * time_left is empty; otherwise time_left is parsed and a value of zero or less shows the
     * expired string. For example, "30" shows the user status, while "0" and "abc" both show
     * expired. The loop stops early if the fragment is detached.
     */
    final void populateTeams() {
        if (teamList != null) {
            int count = teamList.size();
            for (int i = 0; i < count; i++) {
                if (getActivity() == null) {
                    break;
                }

                LinearLayout table = (LinearLayout) getActivity().getLayoutInflater()
                        .inflate(R.layout.settings_account_info_table_layout, null);
                FulongTeam team = teamList.get(i);
                TextView teamName = (TextView) table.findViewById(R.id.team_name);
                TextView teamStatus = (TextView) table.findViewById(R.id.team_status);
                TextView teamRole = (TextView) table.findViewById(R.id.team_role);
                teamName.setText(team.getName());
                teamRole.setText(team.getUser_role());

                if (TextUtils.isEmpty(team.getTime_left())) {
                    teamStatus.setText(team.getUser_status());
                } else {
                    // The -1 default sends an unparseable value into the expired branch.
                    int time_left = -1;
                    try {
                        time_left = Integer.parseInt(team.getTime_left());
                    } catch (NumberFormatException ex) {
                        logger.e("FragmentAccountInfo::viewUpdate pasre time left fail");
                    }
                    if (time_left <= 0) {
                        teamStatus.setText(R.string.account_info_team_state_expired);
                    } else {
                        teamStatus.setText(team.getUser_status());
                    }
                }
                // Rows go after any children the container already has.
                teamContainer.addView(table);
            }
        }
    }

    @Override
    public void onStatusChanged(CloudAccessTask task, TaskResult result) {
        // A null result is ignored and leaves the progress dialog showing.
        if (result != null) {
            dismissProgress();

            Bundle taskBundle = result.extraData;
            if (taskBundle != null) {
                // If the bundle or the teams entry is missing, teamList keeps its previous value.
                teams = (FulongTeams) taskBundle.getSerializable("BUNDLE_KEY_TEAMS");
                if (teams != null) {
                    teamList = teams.getTeams();
                }
            }
            // Rendering happens only for taskState 1 with a list present. It is posted through
            // handler so the view work runs on that handler's thread, whatever thread delivers
            // this callback.
            if (result.taskState == 1 && teamList != null) {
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
