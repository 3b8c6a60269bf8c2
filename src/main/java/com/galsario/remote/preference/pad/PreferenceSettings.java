/*
 * Hosts the settings headers and the login-error flow. onCreate styles the action bar, records the
 * pane mode in ViewUtil, may jump straight to the account page, and registers authFailedReceiver
 * for the auth-failed broadcast. onDestroy unregisters it, so the two calls must stay paired. The
 * receiver calls showLoginError, which shows managed dialog 29: onCreateDialog builds a
 * SettingsLoginErrorDialog once, and onPrepareDialog sets its message and title on every showing.
 * Resume and user-leave handling work as in PreferenceMore.
 */
package com.galsario.remote.preference.pad;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.dialog.LoginTimeoutDialog;
import com.galsario.remote.edition.AppConfigImpl;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

import java.util.List;

public class PreferenceSettings extends
		PreferenceActivity {

	/**
	 * Package-visible so that AuthFailedReceiver can write to the same log.
	 */
	final StLogger logger = StLogger.instance("ST-View", 3);

	/**
	 * Set from the launching intent's extras in onCreate. When true on a single-pane screen, the
	 * account page opens immediately.
	 */
	private boolean showNotification = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (logger.vable()) logger.v("PreferenceSettings::onCreate");

		ActionBar actionBar = getActionBar();
		if (Build.VERSION.SDK_INT >= 14) {
			actionBar.setHomeButtonEnabled(true);
		}
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setTitle(R.string.menu_settings);
		ViewUtil.setupActionBar(this, actionBar);

		// Multi-pane
		ViewUtil.setMultiPane(isMultiPane());

		// Extras are read only when the intent carries no data URI. A missing extras bundle throws
		// on getBoolean and is swallowed, leaving the flag false. Otherwise the extra is removed,
		// so later reads of this intent no longer see it.
		if (TextUtils.isEmpty(getIntent().getDataString())) {
			try {
				Bundle b = getIntent().getExtras();
				showNotification = b.getBoolean("showNotification");
				getIntent().removeExtra("showNotification");
			} catch (Exception e) {
			}
		}
		// In multi-pane mode the header list and a detail page are already visible, so the account
		// page is opened directly only in single-pane mode.
		if (showNotification && !ViewUtil.isMultiPane()) {
			this.startPreferencePanel("com.galsario.remote.preference.pad.FragmentGalsarioAccount", null, 0, null, null, 0);
		}

		IntentFilter intentToReceiveFilter = new IntentFilter();
		intentToReceiveFilter.addAction("BC_BE_BASE_AUTH_FAILED");
		this.registerReceiver(authFailedReceiver, intentToReceiveFilter);
	}

	@Override
	public void onBuildHeaders(final List<Header> target) {

		AppConfigImpl cfg = PolicyProvider.getPolicy();

		// An STE policy always hides the specify-IP header. Other editions show it only when the
		// policy enables it.
		if(PolicyProvider.isSte()) {
			loadHeadersFromResource(R.xml.preference_headers_settings_hide_specifyip_ste, target);
		} 
		else {
			if (cfg.isSpecifyIpEnabled()) {
				loadHeadersFromResource(R.xml.preference_headers_settings, target);
			} else {
				loadHeadersFromResource(R.xml.preference_headers_settings_hide_specifyip, target);
			}
		} 

		ViewUtil.applyActivityStyle(this);
	}

	/** Only this package's pages may be opened from the headers. */
	@Override
	protected boolean isValidFragment(String fragmentName) {
		return fragmentName.startsWith("com.galsario.remote.preference.pad.");
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		if (isMultiPane() == false) {
			Common.setInternalNavigation(true);
		}

		super.onListItemClick(list, view, position, id);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		AlertDialog dialog = null;
		// Ids 29 (login error) and 27 (login timeout) are the only ones built here, and any other
		// id yields null. As managed dialogs, each is created once and reused by later showDialog
		// calls.
		switch (id) {
		case 29:
			dialog = new SettingsLoginErrorDialog(this, this);
			break;
		case 27:
			dialog = new LoginTimeoutDialog(this, id);
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);

		switch (id) {
		case 29:
			// Without a non-empty message, the reused dialog keeps whatever message it already
			// shows. The title is reset on every showing.
			if (args != null) {
				String msg = args.getString("Message");
				if (!TextUtils.isEmpty(msg)) {
					AlertDialog ad = (AlertDialog) dialog;
					ad.setMessage(msg);
				}
			}
			dialog.setTitle(getString(R.string.oobe_login_diag_err_title));
			break;
		default:
			break;
		}
	}

	protected void showLoginError(String msg) {
		// args stays null for a null or empty message, and onPrepareDialog reads that as no new
		// message.
		Bundle args = null;
		if (!TextUtils.isEmpty(msg)) {
			args = new Bundle();
			args.putString("Message", msg);
		}
		showDialog(29, args);
	}

	@Override
	public void onStart() {
		super.onStart();
		ActivityTracker.onActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		ActivityTracker.onActivityStop(this);
	}

	@Override
	public void onResume() {
		if ((!NetworkHelper.isNetworkConnected(this))
				&& (Common.isSteMode())) {
			Common.returnToLogin(this, false);
		} else {
			// XXX STE
			if(PolicyProvider.isSte())
				Common.checkSteSession(this);
		}

		super.onResume();
	}

	@Override
	protected void onUserLeaveHint() {
		// XXX STE
		if(PolicyProvider.isSte())
			Common.setUserLeaving(true);
	}

	@Override
	protected void onDestroy() {
		if (logger.vable()) logger.v("PreferenceSettings::onDestroy");
		super.onDestroy();

		// Pairs with the registration in onCreate. Without it the receiver would stay registered
		// after the activity is destroyed.
		this.unregisterReceiver(authFailedReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			ret = true;
			break;
		}
		return ret;
	}

	/**
	 * Initialized at construction, so it already exists when onCreate registers it, and onDestroy
	 * unregisters the same instance.
	 */
	protected BroadcastReceiver authFailedReceiver = new AuthFailedReceiver(this);
}
