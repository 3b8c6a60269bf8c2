/*
 * Shows the "More" settings screen as a PreferenceActivity. onCreate styles the action bar and
 * stores the activity's pane mode in ViewUtil, and onBuildHeaders loads one of two header lists
 * depending on Common.isSteMode(). The nested about and acknowledgement fragments fill the detail
 * pages and read the stored pane mode to decide whether to title the action bar themselves.
 * Lifecycle hooks report start and stop to ActivityTracker. On resume, STE mode without a network
 * sends the user back to login.
 */
package com.galsario.remote.preference.pad;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.ViewUtil;

import java.util.List;

public class PreferenceMore extends
		PreferenceActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ActionBar
		ActionBar actionBar = getActionBar();
		// setHomeButtonEnabled exists from API 14. The home button is shown without the up
		// indicator, and a tap on it finishes the activity in onOptionsItemSelected.
		if (Build.VERSION.SDK_INT >= 14)
			actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setTitle(R.string.menu_more);
		ViewUtil.setupActionBar(this, actionBar);

		// Multi-pane
		ViewUtil.setMultiPane(isMultiPane());
	}

	

	@Override
	public void onBuildHeaders(final List<Header> target) {

		// STE mode has its own header file. In either case the activity style is applied after the
		// headers load.
		if (Common.isSteMode()) {
			loadHeadersFromResource(R.xml.preference_headers_more_ste, target);
		} else {
			loadHeadersFromResource(R.xml.preference_headers_more, target);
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
		// In single-pane mode a header click opens the page as a new instance of this activity, so
		// the navigation is flagged as internal before super handles the click. In multi-pane mode
		// the page opens in place.
		if (isMultiPane() == false) {
			Common.setInternalNavigation(true);
		}

		super.onListItemClick(list, view, position, id);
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
		// Two different checks are used. Without a network while Common.isSteMode() is true, the
		// user returns to login. Otherwise the STE session is checked, but only under an STE
		// policy. super.onResume runs after either branch.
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

	/**
	 * Records that the user is leaving, under an STE policy only. Other editions do nothing here.
	 */
	@Override
	protected void onUserLeaveHint() {
		// XXX STE
		if(PolicyProvider.isSte())
			Common.setUserLeaving(true);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		// Only the home item is handled. Every other item returns false so that it is processed
		// elsewhere.
		case android.R.id.home:
			finish();
			ret = true;
			break;
		}
		return ret;
	}

	public static class AboutFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View ret = inflater.inflate(R.layout.fragment_settings_about, container, false);
			ViewUtil.setupFragmentView(ret, getActivity());
			
			// These placeholders are kept when the package lookup fails, because the exception is
			// swallowed. Otherwise a name of 1.2 and a code of 34 would fill the two slots of
			// version_info.
			String pName = "?.?.?.?";
			int pCode = 0;
			try {
				PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
				pName = pInfo.versionName;
				pCode = pInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			}
			
			String ver = String.format( getResources().getString(R.string.version_info), pName, pCode);
			TextView vTxt = (TextView) ret.findViewById(R.id.version_info); 
			vTxt.setText(ver);
			if (ViewUtil.isMultiPane() == false) {
				ActionBar actionBar = getActivity().getActionBar();
				actionBar.setTitle(R.string.settings_header_about);
			}

			return ret;
		}
	}

	public static class AcknowledgementFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			String accFile = Common.getAcknowledgementUrl();
			
			View ret = inflater.inflate(R.layout.fragment_settings_acknowledgement, container, false);
			ret.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			ViewUtil.setupFragmentView(ret, getActivity());
			WebView wv = (WebView)ret.findViewById(R.id.acknowledgement);
			// The page is loaded from Common.getAcknowledgementUrl() with a default font size of
			// 12 and a transparent background, so the fragment's own background shows through.
			wv.getSettings().setDefaultFontSize(12);
			wv.setBackgroundColor(Color.TRANSPARENT);
			wv.loadUrl(accFile);
			if (ViewUtil.isMultiPane() == false) {
				ActionBar actionBar = getActivity().getActionBar();
				actionBar.setTitle(R.string.settings_header_acknowledge);
			}

			
			return ret;
		}
	}
}
