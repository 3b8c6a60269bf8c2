/*
 * Settings screen with header entries. It loads one of three header layouts by policy, adds a
 * custom title bar, and opens a sub-screen activity for each known header key tapped. When started
 * with a showNotification extra and no data URI, it goes straight to the account screen. Results
 * from the account screen under request code 109 can close this screen too. onResume sends the
 * user to login or checks the session, depending on edition and network.
 */
package com.galsario.remote.preference;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

public class PreferenceSettings extends PreferenceActivity {
	private final StLogger log = StLogger.instance("ST-View", 3);
	private boolean showNotification = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, since Android rejects window
		// features requested after content is added. setFeatureInt below then fills the custom
		// title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		if(PolicyProvider.isSte()) {
			addPreferencesFromResource(R.xml.preference_headers_settings_legacy_hide_specifyip_ste);
		} else {
			if(PolicyProvider.getPolicy().isSpecifyIpEnabled()) {
				addPreferencesFromResource(R.xml.preference_headers_settings_legacy);
			} else {
				addPreferencesFromResource(R.xml.preference_headers_settings_legacy_hide_specifyip);
			}
		}
		setContentView(R.layout.settings_customize_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.main_custom_title_settings);
		initTitleBar();
		ViewUtil.applyActivityStyle(this);
		// getExtras returns null when the intent has no extras; the catch absorbs the resulting
		// exception and leaves showNotification false.
		if(TextUtils.isEmpty(getIntent().getDataString())){
			try{
				showNotification = getIntent().getExtras().getBoolean("showNotification");
				// Removing the flag keeps later reads of this intent from reopening the account
				// screen.
				getIntent().removeExtra("showNotification");
			}catch (Exception e){

			}

		}
		if (showNotification){
			Intent i = new Intent(this, FragmentGalsarioAccount.class);
			startActivityForResult(i,109);
		}
		
	}
	
	private void initTitleBar() {
		LinearLayout home = (LinearLayout)findViewById(R.id.title_bar_home);
		TextView title = (TextView)findViewById(R.id.title_bar_text);
		title.setText(R.string.menu_settings);
		home.setOnClickListener(new View.OnClickListener() {  
        	public void onClick(View v) {  
        		finish();
        	}
        });
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		if("galsario_account".equals(preference.getKey())) {
			Intent accountIntent=new Intent(this, FragmentGalsarioAccount.class);
			startActivityForResult(accountIntent, 109);
		} else if ("general_preferences".equals(preference.getKey())) {
			startActivity(new Intent(this, FragmentGeneral.class));
		} else if ("advanced_preferences".equals(preference.getKey())) {
			startActivity(new Intent(this, FragmentSpecifyIP.class));
		} else if ("experimental_preferences".equals(preference.getKey())) {
			startActivity(new Intent(this, FragmentExperimental.class));
		}
		// Always defers to the superclass, whether or not a key matched.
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
		// Runs before super.onResume. Without a network in isSteMode the user goes back to login;
		// otherwise, under isSte, the session is checked.
		if (!NetworkHelper.isNetworkConnected(this) && Common.isSteMode()) {
			Common.returnToLogin(this, false);
		} else if(PolicyProvider.isSte()) {
			Common.checkSteSession(this);
		}
		
		super.onResume();
	}
	
	@Override
	protected void onUserLeaveHint() {
		if(PolicyProvider.isSte()) {
			Common.setUserLeaving(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 109:
			// Result 1 is passed up to this activity's caller before closing. Result 5 closes
			// without setting a result. Any other result leaves this screen open.
			if (resultCode == 1) {
				this.setResult(1);
				finish();
			}else if (resultCode == 5){
				finish();
			}
			
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
