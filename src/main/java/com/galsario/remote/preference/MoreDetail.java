/*
 * Shows one static info page: acknowledgements in a WebView, the about screen with version
 * details, or one of four help pages. The page is chosen by a key taken from the intent's data
 * string, or failing that from its "data" extra. onCreate requests the custom title, reads package
 * info, sets the matching layout and fills in its text, and finally installs the title bar with a
 * header matching the page. A key that matches no branch sets no content layout and keeps the
 * about header.
 */
package com.galsario.remote.preference;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

public class MoreDetail extends Activity {
	private static final String TAG = "ST-View";
	private static final StLogger logger = StLogger.instance(TAG, 3);
	/**
	 * Static, so it is shared across instances and overwritten on each onCreate; the about branch
	 * reads its versionName and versionCode.
	 */
	private static PackageInfo packageInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);        
		int settingHdrId  = R.string.settings_header_about;
    	// getDataString returns null when the intent carries no data URI, which sends control to
    	// the extra lookup below.
    	String layoutType = getIntent().getDataString();
    	if (TextUtils.isEmpty(layoutType)) {
    		// fall back to the "data" extra
    		try {
    			// getExtras returns null when there are no extras; the resulting exception is
    			// swallowed and layoutType keeps its null or empty value.
    			layoutType = getIntent().getExtras().getString("data");
    		} catch (Exception e) {    			
    		}
    	}
        try {
        	packageInfo = getPackageManager()
				.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
	      if (logger.eable()) {
	    	logger.e("MoreDetailActivity::onCreate e:" + e.toString());
	      }
		}
    	// Comparing with the constant first means a null key matches no branch instead of
    	// throwing.
    	if ("acknowledge".equals(layoutType)) {
    		settingHdrId = R.string.settings_header_acknowledge;
    		setContentView(R.layout.fragment_settings_acknowledgement);
    		String dataUrl = Common.getAcknowledgementUrl();
        	WebView wv = (WebView) findViewById(R.id.acknowledgement);
        	// The default font size is set before the acknowledgement URL from Common is loaded.
        	wv.getSettings().setDefaultFontSize(12);
        	wv.loadUrl(dataUrl);
     	} else if ("about".equals(layoutType)) {
    		settingHdrId = R.string.settings_header_about;
    		setContentView(R.layout.fragment_settings_about);

    		// The version_info format string receives the package's versionName and versionCode as
    		// its two arguments.
    		String infoText = String.format(
					getResources().getString(R.string.version_info), 
					packageInfo.versionName, packageInfo.versionCode);
			((TextView)findViewById(R.id.version_info)).
								setText(infoText);
    	} else if ("help1".equals(layoutType)) {
    		settingHdrId = R.string.settings_header_help_find_computer;
			// The help layout and the discovery string inserted into it both come from the active
			// edition policy.
			setContentView(PolicyProvider.getPolicy().getHelpFindComputerLayout());
			String helpContext =
					String.format(getResources().getString(
						R.string.help_discovery_3_context), 
						getResources().getString(PolicyProvider.getPolicy().getDiscoveryHelpStringRes()));
			((TextView)findViewById(R.id.help_discovery3_content)).
				setText(helpContext);
    	} else if ("help2".equals(layoutType)) {
    		settingHdrId = R.string.settings_header_help_computer_list;
			setContentView(PolicyProvider.getPolicy().getHelpComputerListLayout());
			String helpContext =
					String.format(getApplicationContext()
					.getString(R.string.help_streamer_list_2_offline), 
					30);
			((TextView)findViewById(R.id.offline_stream_txt)).
				setText(helpContext);
		} else if ("help3".equals(layoutType)) {
    		settingHdrId = R.string.settings_header_help_questions;
			setContentView(R.layout.fragment_help_qs);
			
			// Each link line is the shared "visit" text, a space, then the policy's URL.
			String ticketLink = PolicyProvider.getPolicy().getTicketUrl();
			String forumsLink = PolicyProvider.getPolicy().getForumsUrl();
			
			((TextView)findViewById(R.id.ticket_link)).setText(getResources().getString(R.string.help_qs_visit)
					+ " " + ticketLink);
			((TextView)findViewById(R.id.forums_link)).setText(getResources().getString(R.string.help_qs_visit)
					+ " " + forumsLink);			
				
    	} else if ("help4".equals(layoutType)) {
    		settingHdrId = R.string.settings_header_help_gesture;
			setContentView(R.layout.fragment_help_gesture);
	    	ViewGroup container = 	
	    			(ViewGroup) findViewById(R.id.fragment_gesture);
			// Tablets get the tablet portrait gesture table and all other devices the handset one;
			// the chosen layout is inflated into the fragment_gesture container.
			int gestureMapTableId = 
                    ViewUtil.isTablet(getApplicationContext())?
					R.layout.gesture_table_tablet_invert_portrait:
					R.layout.gesture_table_handset_invert;			
	    	LayoutInflater inflater =
	    			LayoutInflater.from(this);
	    	container.addView(inflater.
					inflate(gestureMapTableId, null));
    	}
        // Installed after whichever setContentView ran, matching the requestWindowFeature call at
        // the top of onCreate.
        getWindow().setFeatureInt(
        		Window.FEATURE_CUSTOM_TITLE, 
        		R.layout.main_custom_title_settings);
        initTitleBar(settingHdrId);

        ViewUtil.applyActivityStyle(this);
	  }
	
    /**
     * Both title views are null-checked, so a page whose window lacks them skips the header text
     * or the home click instead of failing.
     */
    private void initTitleBar(int settingHdrId) {
    	LinearLayout ll = (LinearLayout) this.findViewById(R.id.title_bar_home);
    	TextView headerTextView = (TextView) findViewById(R.id.title_bar_text);
    	if (headerTextView != null) {
    		headerTextView.setText(settingHdrId);
    	}
    	if (ll != null) {
    		ll.setOnClickListener(new View.OnClickListener(){
    			public void onClick(View v) {
    				finish();
    			}
    		});        
    	}
    }
}
