/*
 * Shows the confirmation screen after an account is created, inside the shared account_frame
 * layout. onCreate sets up the title bar by API level, then calls initViews and bindContent. That
 * order matters because bindContent uses the title view and button that initViews finds. On a
 * configuration change the background is switched for the new orientation and the same two steps
 * run again. Tapping next returns RESULT_OK to the caller and closes the screen, and start and
 * stop are reported to ActivityTracker.
 */
package com.galsario.remote.cloud.portal;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

public class CreateAccountSuccessActivity extends Activity implements OnClickListener {
	
	private static final String TAG = "ST-Main";

    private static final StLogger logger = StLogger.instance(TAG, 3);
    
    private TextView titleView;
    private LinearLayout contentPanel;
    
    private Button nextButton;
     
	@Override
    public void onCreate(Bundle savedInstanceState) {    	
    	if(logger.vable())  
    		logger.v("CreateAccount:onActivityCreated+");
        super.onCreate(savedInstanceState);

        // API 11 and later use the action bar. Older versions fall back to a custom window title.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
        	setContentView(R.layout.account_frame);
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(false);
            
            ViewUtil.setupActionBar(CreateAccountSuccessActivity.this, actionBar);
            // setHomeButtonEnabled only exists from API 14, so it is guarded separately.
            if (android.os.Build.VERSION.SDK_INT >= 14) {
    		      actionBar.setHomeButtonEnabled(false);
    		}
        } else {
        	// Android requires window features to be requested before setContentView, so this call
        	// must come first.
        	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        	setContentView(R.layout.account_frame);
        	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.main_custom_title_login);
		}
        
        initViews();
        
        bindContent();
        
        if(logger.vable())
        	logger.v("CreateAccount:onActivityCreated-");
    }
    
    private void initViews() {
    	titleView = (TextView)findViewById(R.id.pannel_title);
    	contentPanel = (LinearLayout)findViewById(R.id.pannel_content);
        // Clearing the panel first keeps a second copy of the success content from stacking up
        // when initViews runs again after a configuration change.
        contentPanel.removeAllViews();
        
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.account_content_create_success, null);

        contentPanel.addView(v, new android.view.ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    	
    	// The button lives in the inflated content, so this lookup only works after addView has
    	// attached it.
    	nextButton = (Button) findViewById(R.id.next_btn);
    	
    	DisplayMetrics displayMetrics = new DisplayMetrics();        
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // On tablets the picture panel gets equal left and right margins from the shadow
        // dimension, rounded to whole pixels; for example, 12.6 becomes 13.
        if (ViewUtil.isTablet(getApplicationContext())) {
        	LinearLayout oobePic = (LinearLayout) findViewById(R.id.oobe_content_pic);
            MarginLayoutParams lp = (MarginLayoutParams) oobePic.getLayoutParams();
        	float margin = getResources().getDimension(R.dimen.oobe_panel_shadow_default_width);
        	int mWidth = Math.round(margin);
        	
            lp.setMargins(mWidth, 0, mWidth, 0);
        }
    }
    
    private void bindContent() {
    	// title
        titleView.setText(R.string.oobe_create_diag_success_text);
        
        nextButton.setOnClickListener(CreateAccountSuccessActivity.this); 
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        LinearLayout frameContent = (LinearLayout) findViewById(R.id.frame_content_panel);
        // Any orientation other than portrait, including undefined, gets the landscape background.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            frameContent.setBackgroundResource(R.drawable.oobe_pannel_bg);
        } else {
            frameContent.setBackgroundResource(R.drawable.oobe_pannel_bg_l);
        }

        initViews();
        
        bindContent();
    }
    
    @Override
	protected void onStart() {		
		// The tracker is told before the framework's own start and stop handling.
		ActivityTracker.onActivityStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		ActivityTracker.onActivityStop(this);
		super.onStop();
	}
	
	@Override
	public void onClick(View v) {
    	// Clicks from any other view are ignored.
    	switch (v.getId()) {    		
    	case R.id.next_btn:
    		// report success to the caller
    		setResult(RESULT_OK);
    		CreateAccountSuccessActivity.this.finish();
    		break;
    	}
    }
}
