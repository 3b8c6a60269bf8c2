/*
 * "More" screen. It loads one of two preference layouts depending on Common.isSteMode and adds a
 * custom title bar whose home area closes the screen. Any item tapped opens MoreDetail. Lifecycle
 * hooks report to ActivityTracker and repeat the network and session checks used by
 * PreferenceSettings.
 */
package com.galsario.remote.preference;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.ViewUtil;

public class RemoteMorePreference extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate because window features cannot be added once content
		// exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		if(Common.isSteMode()) {
			addPreferencesFromResource(R.xml.preference_more_ste);
		} else {
			addPreferencesFromResource(R.xml.preference_more);
		}
		setContentView(R.layout.settings_customize_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.main_custom_title_settings);
		initTitleBar();
		ViewUtil.applyActivityStyle(this);
	}
	
	private void initTitleBar() {
		TextView title = (TextView)findViewById(R.id.title_bar_text);
		title.setText(R.string.menu_more);
		LinearLayout home = (LinearLayout)findViewById(R.id.title_bar_home);
		
		home.setOnClickListener(new View.OnClickListener() {  
        	public void onClick(View v) {  
        		finish();
        	}
        });
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Every tapped item goes to MoreDetail, with the preference key passed as the "data"
		// string extra.
		Intent intent=new Intent(this, MoreDetail.class);
		Bundle bundle = new Bundle();
		bundle.putString("data", preference.getKey());
		intent.putExtras(bundle);
		startActivity(intent);
		return super.onPreferenceTreeClick(preferenceScreen, preference);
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
		// Checked before super.onResume. A lost network in isSteMode returns to login; otherwise,
		// under isSte, the session is checked.
		if (!NetworkHelper.isNetworkConnected(this) && Common.isSteMode()) {
			Common.returnToLogin(this, false);
		} else if (PolicyProvider.isSte()) {
			Common.checkSteSession(this);
		}
		
		super.onResume();
	}
	
	@Override
	protected void onUserLeaveHint() {
		// The leaving flag is set only under isSte; other editions do nothing here.
		if(PolicyProvider.isSte()) {
			Common.setUserLeaving(true);
		}
	}
}
