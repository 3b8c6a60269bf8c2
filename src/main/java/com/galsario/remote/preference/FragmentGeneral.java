/*
 * A PreferenceActivity that shows the general preferences, as a screen built by PreferenceBuilder
 * and styled by ViewUtil, with a custom title bar whose home area closes the activity.
 */
package com.galsario.remote.preference;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.ViewUtil;

public class FragmentGeneral extends PreferenceActivity
{
	private PreferenceBuilder preferenceBuilder;
	
	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState)
	{

		// Requested before super.onCreate, so the custom title is in place before any content is
		// added.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		super.onCreate(savedInstanceState);
		
		preferenceBuilder = new PreferenceBuilder();
		setPreferenceScreen(preferenceBuilder.createScreen(this, getPreferenceManager()));
		
		ViewUtil.applyActivityStyle(this);
		
		// The title layout has to be set here, before initTitleBar, so that its title bar views
		// can be found.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.main_custom_title_settings);
		initTitleBar();
	}
	
	private void initTitleBar()
	{
		LinearLayout titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_home);
		TextView text = (TextView) findViewById(R.id.title_bar_text);
		text.setText(R.string.settings_header_general_preferences);
		titleBarLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();			
			}
		});
	}
}
