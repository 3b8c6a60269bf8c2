/*
 * Runs ProfileManager.upgradeProfiles for the activity off the main thread while a non-cancelable
 * busy dialog is shown. Afterwards it dismisses the dialog and sends a copy of the Message passed
 * to execute. The steps follow AsyncTask order: onPreExecute shows the dialog, doInBackground
 * stores the message and upgrades, and onPostExecute closes the dialog and forwards the message
 * unless the task was cancelled.
 */
package com.galsario.remote.player;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.dialog.BusyProgressDialog;
import com.galsario.remote.xpad.bar.ProfileManager;

class XpadProfileUpgradeTask extends AsyncTask<Message, Void, Boolean> {
    final DesktopActivity activity;
    private Message pendingMessage;
    private ProgressDialog progressDialog;

    XpadProfileUpgradeTask(DesktopActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Message... params) {
        return upgradeProfile(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        finishUpgrade(result);
    }

    protected Boolean upgradeProfile(Message... params) {
        if (DesktopActivity.LOG.vable())
            DesktopActivity.LOG.v("DesktopActivity::XpadProfileUpgradeThread::doInBackground+");
        // Only the first argument is kept; execute must be given at least one Message, or this
        // indexing throws.
        pendingMessage = params[0];
        ProfileManager.upgradeProfiles(activity);
        if (DesktopActivity.LOG.vable())
            DesktopActivity.LOG.v("DesktopActivity::XpadProfileUpgradeThread::doInBackground-");
        return true;
    }

    @Override
    protected void onPreExecute() {
        if (DesktopActivity.LOG.vable())
            DesktopActivity.LOG.v("DesktopActivity::XpadProfileUpgradeThread::onPreExecute");
        progressDialog = new BusyProgressDialog(activity);
        progressDialog.setMessage(activity.getText(R.string.initpassword_diag_title));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        super.onPreExecute();
    }

    protected void finishUpgrade(Boolean result) {
        if (DesktopActivity.LOG.vable())
            DesktopActivity.LOG.v("DesktopActivity::XpadProfileUpgradeThread::onPostExecute+ result:" + result);
        super.onPostExecute(result);

        try {
            // Exceptions from dismiss are swallowed, so a dialog whose window is gone does not
            // stop the message from being sent.
            progressDialog.dismiss();
        } catch (Exception ignored) {
        }

        if (isCancelled())
            return;

        if (pendingMessage != null) {
            // Sends a copy, leaving the stored Message itself unsent.
            Message.obtain(pendingMessage).sendToTarget();
        }
    }
}
