/*
 * Shows a one-time introduction screen and records that it has been seen. onCreate sets up the
 * title bar for the running platform version. initPanels then fills the frame with the hint
 * content, and showContent reveals it and wires the next button back to onClick. Pressing next
 * stores FIRSTRUN as false and returns RESULT_OK, while back returns RESULT_CANCELED. A
 * configuration change rebuilds the whole frame through the same initPanels path.
 */
package com.galsario.remote;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

public class FirstOOBEActivity extends Activity implements OnClickListener {
	private static final String TAG = "ST-Main";
	private static final StLogger mLogger;
	
	private TextView titleView;
	private LinearLayout contentView;

	static {
		mLogger = StLogger.instance(TAG, 3);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (mLogger.vable()) {
			mLogger.v("FirstOOBEActivity::onCreate+");
		}
		
		// From Honeycomb on, the action bar replaces the title; older versions get a custom title
		// layout instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setContentView(R.layout.account_frame);
			ActionBar actionBar = this.getActionBar();
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayUseLogoEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(false);
			ViewUtil.setupActionBar(this, actionBar);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				actionBar.setHomeButtonEnabled(false);
			}
		} else {
			// The window feature has to be requested before setContentView or the platform throws,
			// so these two steps can't be swapped.
			this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
					
			this.setContentView(R.layout.account_frame);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.main_custom_title_login);
		}
		
		initPanels();
		
		if (mLogger.vable()) {
			mLogger.v("FirstOOBEActivity::onCreate-");
		}
	}
	
	private void initPanels() {
		
		titleView = (TextView) findViewById(R.id.pannel_title);
		contentView = (LinearLayout) findViewById(R.id.pannel_content);
		
		LayoutInflater inflater = this.getLayoutInflater();
		LinearLayout contentLayout = (LinearLayout) inflater.inflate(R.layout.account_content_streamer_hint, null);
		
		// Clearing first keeps repeated calls, such as after a configuration change, from stacking
		// a second copy of the hint content.
		contentView.removeAllViews();
		contentView.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		titleView.setText(R.string.login_hint_title);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		if (ViewUtil.isTablet(getApplicationContext())){
			LinearLayout oobeContentLayout = (LinearLayout) findViewById(R.id.oobe_content_pic);
			ViewGroup.MarginLayoutParams params =  (ViewGroup.MarginLayoutParams) oobeContentLayout.getLayoutParams();
			// The dimension value is multiplied by the display density and rounded, e.g. 8.0 at
			// density 2.0 gives 16, which is used for both side margins.
			int defaultPadding = Math.round(getResources().getDimension(R.dimen.oobe_panel_shadow_default_width) * metrics.density);
			params.setMargins(defaultPadding, 0, defaultPadding, 0);
		}
		
		this.showContent();		
	}
	
	@Override
	public void onClick(View view) {
		if (mLogger.vable()) {
			mLogger.v("FirstOOBEActivity::onClick+");
		}
		
		switch(view.getId()) {
		case R.id.next_btn: {
			SharedPreferences pref = Common.getSharedPreferences(this.getApplicationContext());
			// commit writes synchronously, so the flag is stored before the result is set and the
			// activity finishes.
			pref.edit().putBoolean("FIRSTRUN", false).commit();
			this.setResult(RESULT_OK);
			this.finish();
			break;
		}
		}
		
		if (mLogger.vable()) {
			mLogger.v("FirstOOBEActivity::onClick-");
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		if (mLogger.dable()) {
			mLogger.d("FirstOOBEActivity::onStart+");
		}
		
	    // Paired with onActivityStop in onStop so the tracker sees each visible period of this
	    // screen.
	    ActivityTracker.onActivityStart(this);
		
		if (mLogger.dable()) {
			mLogger.d("FirstOOBEActivity::onStart-");
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		if (mLogger.dable()) {
			mLogger.d("FirstOOBEActivity::onStop+");
		}
		
	    ActivityTracker.onActivityStop(this);
	    
	    if (mLogger.dable()) {
			mLogger.d("FirstOOBEActivity::onStop-");
		}
	}
	
	@Override
	public void onBackPressed() {
		if (mLogger.vable()) {
			mLogger.v("FirstOOBEActivity::onBackPressed+");
		}
		
		super.onBackPressed();
		this.setResult(RESULT_CANCELED);
		
		if (mLogger.vable()) {
			mLogger.v("FirstOOBEActivity::onBackPressed-");
		}
	}

	private void showContent() {
		
		LinearLayout loadingPanel = (LinearLayout) findViewById(R.id.frame_content_panel);
		ScrollView scrollView = (ScrollView) findViewById(R.id.content_scrollview);
		
		loadingPanel.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.VISIBLE);
		
		// showContent runs on each initPanels call, so a button inflated after a configuration
		// change also gets this activity as its listener.
		final Button nextBtn = (Button) findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(this);

	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		LayoutInflater inflater = this.getLayoutInflater();
		// Re-inflating the frame gives layouts that match the new configuration; initPanels then
		// refills it, restoring the title, hint content and button wiring.
		View contentView = inflater.inflate(R.layout.account_frame, null);
		setContentView(contentView);
		initPanels();
	}
}
