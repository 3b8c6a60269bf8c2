/*
 * Shows the stored cloud account in read-only fields and offers reconnect, sign-out, and links to
 * a feature shop and an account-info page. onCreate requests the custom title, sets the layout,
 * fetches the LoginStateManager into a static field, and then runs three set-up steps in order:
 * title bar, view lookup, then filling the fields from shared preferences with the stored password
 * decrypted. Between onStart and onStop, loginListener is registered with the manager, and each
 * login state change is posted to the UI thread as an UpdateViewRunnable. If the network is down
 * or LoginStateManager.needLogin() is true, the shop and account-info links show dialog 27 instead
 * of starting their activity.
 */
package com.galsario.remote.preference;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.crypto.CipherHelper;
import com.galsario.remote.cloud.portal.FeatureChecker;
import com.galsario.remote.cloud.portal.UserSession;
import com.galsario.remote.dialog.LoginTimeoutDialog;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.iap.IAPShopViewPagerActivity;
import com.galsario.remote.progress.LoginAgent;
import com.galsario.remote.progress.LoginStateManager;
import com.galsario.remote.progress.LoginStateObserver;
import com.galsario.remote.progress.STLoginState;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

public class FragmentGalsarioAccount extends Activity {
    final StLogger logger = StLogger.instance("ST-Main", 3);
    SharedPreferences prefs = null;
    /**
     * Static, so it is shared by every instance of this activity; each onCreate reassigns it, and
     * the click handlers and lifecycle methods read it.
     */
    static LoginStateManager loginManager;

    private EditText emailText;
    private EditText passwordText;
    TextView logStatText;
    Button reconnectButton;
    ProgressBar reconnectProgressBar;
    Button signOutButton;
    LinearLayout featureShopLink;
    LinearLayout accountInfoLink;
    private TableRow scUrlRow = null;
    private EditText scUrlText = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // set Window Title Bar 
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);                        
        // requestWindowFeature above has to run before setContentView, otherwise the custom title
        // feature cannot be requested.
        setContentView(R.layout.settings_galsario_account);

        // set custom title bar
        Window window = getWindow();        
        // The custom title layout is installed only after the content view is set, once the
        // feature requested above is in place.
        window.setFeatureInt(
        		Window.FEATURE_CUSTOM_TITLE, 
        		R.layout.main_custom_title_settings);

        // Assigned before initAccountFields, whose click handlers call it, and before onStart,
        // which registers the observer with it.
        loginManager = LoginStateManager.getInstance(getApplicationContext());
        
        // Order matters: initViews fills the view fields that initAccountFields dereferences, so
        // swapping these two would throw NullPointerException.
        initTitleBar();
        initViews();
        initAccountFields();       
		ViewUtil.applyActivityStyle(this);
	}
    
    @Override
    protected void onStart() {
        super.onStart();
        if (logger.vable()) {
        	logger.v("FragmentGalsarioAccount::onStart");
        }
        // Paired with removeObserver in onStop, so state changes reach only a started activity.
        loginManager.addObserver(loginListener);
    }
    
    @Override
    protected void onStop() {
    	if (logger.vable()) {
    		logger.v("FragmentGalsarioAccount::onStop");
    	}
    	super.onStop();
        loginManager.removeObserver(loginListener);    
     }
    
    private void initTitleBar() {
    	LinearLayout ll = (LinearLayout) this.findViewById(R.id.title_bar_home);
    	TextView headerTextView = (TextView) findViewById(R.id.title_bar_text);
    	// The header text and the server-URL row in initViews both depend on whether
    	// PolicyProvider reports the STE edition.
    	if (PolicyProvider.isSte()) {
    		headerTextView.setText(R.string.settings_header_galsario_account_ste);
    	} else {
    		headerTextView.setText(R.string.settings_header_galsario_account);
    	}
    	ll.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v) {
    			finish();
    		}
    	});        
    }

    private void initViews() {
    	emailText = (EditText) this.findViewById(R.id.email_text);
    	passwordText = (EditText) this.findViewById(R.id.password_text);
    	logStatText = (TextView) this.findViewById(R.id.log_stat);
    	reconnectButton = (Button) this.findViewById(R.id.reconnect_button);
    	reconnectProgressBar = (ProgressBar) this
    			.findViewById(R.id.reconnect_progressBar);
    	signOutButton = (Button) this.findViewById(R.id.sign_out_btn);
    	featureShopLink = (LinearLayout) this.findViewById(R.id.featureshop_link);
    	accountInfoLink = (LinearLayout) this.findViewById(R.id.accountifo_link);
    	
    	// Outside the STE edition these two stay null; initAccountFields only touches them under
    	// the same isSte check, or after a null check.
    	if (PolicyProvider.isSte()) {
    		scUrlRow = (TableRow)this.findViewById(R.id.sc_url_ste);
    		scUrlText = (EditText) this.findViewById(R.id.sc_url_text);
    	}
    }
    
    private void initAccountFields() {
        // SharedPreferences setting
        prefs = Common.getSharedPreferences(getApplicationContext());
        String account = Common.getCloudEmail(prefs);
        String encPassword = Common.getCloudPwd(prefs);
		// In the STE edition an empty stored password is replaced by Common.DEFAULT_PASSWORD,
		// which then goes through the same decryption as a stored one.
		if (PolicyProvider.isSte() && TextUtils.isEmpty(encPassword)) {
			encPassword = Common.DEFAULT_PASSWORD;
		}
        String password = null;
        // With no encrypted value, or when decrypt throws (the error is only logged), password
        // stays null.
        if (!TextUtils.isEmpty(encPassword)) {
	        try {
	        	CipherHelper helper = CipherHelper.getInstance(getApplicationContext());
	        	password = helper.decrypt(encPassword);
	        	
	        } catch (Exception e) {
	        	if (logger.eable()) {
	        		logger.e("FragementGalsarioAccount::initView e:" + e.toString());
	        	}
	        }
        }
        // input text
        emailText.setText(account); 
        // Both fields are filled but then disabled and made unfocusable, so this screen shows the
        // account and never edits it.
        passwordText.setText(password);
		// disable the input field
        emailText.setEnabled(false);
        emailText.setFocusable(false);
        passwordText.setEnabled(false);
        passwordText.setFocusable(false);
        
        // server URL
        if (PolicyProvider.isSte()) {
        	// The server URL is read from the same preferences and shown read-only, like the
        	// account fields.
        	String url = Common.getCloudUrl(prefs);
            scUrlRow.setVisibility(View.VISIBLE);
			scUrlText.setText(url);
            scUrlText.setEnabled(false);
            scUrlText.setFocusable(false);
        } else if (scUrlRow != null) {
        	scUrlRow.setVisibility(View.GONE);
        }        
		// setup action
		reconnectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reconnect only asks the manager to re-check; the outcome comes back through
				// loginListener.
				loginManager.checkState();
			}
		});    
		signOutButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	// clear login_id and password
		    	Common.setCloudEmail(prefs, null);
		    	// Email and password are cleared before updateState, so observers see the
		    	// signed-out state; result code 1 is returned to the caller before the activity
		    	// closes.
		    	Common.setCloudPwd(prefs, null);
		    	loginManager.updateState();
		    	setResult(1);
		    	finish();
		    }
		});
		if (PolicyProvider.getPolicy().isFeatureShopEnabled()) {
			featureShopLink.setVisibility(View.VISIBLE);
			featureShopLink.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Either condition, no network connection or a login still needed, is enough
					// to show dialog 27 instead of opening the shop.
					if (!NetworkHelper.isNetworkConnected(
							featureShopLink.getContext()) || 
							LoginStateManager.needLogin()) {
						showDialog(27);
					} else {
						Intent intent = new Intent(FragmentGalsarioAccount.this, 
				    			IAPShopViewPagerActivity.class);
				    	startActivity(intent);
					}
				}
			});
		} else {
			featureShopLink.setVisibility(View.GONE);
		}
    	// The account-info link is shown only when FeatureChecker reports the TP feature;
    	// otherwise it is hidden and gets no click handler.
    	if (FeatureChecker.getInstance().hasTpFeature()) {
    		accountInfoLink.setVisibility(View.VISIBLE);
    		accountInfoLink.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!NetworkHelper.isNetworkConnected(
							accountInfoLink.getContext()) || 
							LoginStateManager.needLogin()) {
						showDialog(27);
						return;
					}
					Intent intent = new Intent(FragmentGalsarioAccount.this, 
			    			FragmentAccountInfo.class);
			    	startActivity(intent);
				}
			});
    	} else {
    		accountInfoLink.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Three cases in order: a user notification shows its text with the normal hint icon; else a
     * needed login shows the default settings text with the fatal icon; else the hint area is
     * hidden.
     */
    final void showNotification() {
		if (logger.vable()) {
			logger.v("FragmentGalsarioAccount::showNotification");
		}
		String notificationStr = null;
		if (UserSession.hasNotification()) {
			notificationStr = UserSession.getUser().getNotification().getInfo().getText();
			this.findViewById(R.id.notification_hint).
				setVisibility(View.VISIBLE);
			TextView tv = (TextView) this.findViewById(R.id.notification_msg);
			tv.setText(notificationStr);
			((ImageView) this.findViewById(R.id.notification_icon))
			.setImageResource(R.drawable.user_notification_hint);
		} else if (LoginStateManager.needLogin()) {
			notificationStr = getResources().getString(R.string.settings_notification_default);
			this.findViewById(R.id.notification_hint).
				setVisibility(View.VISIBLE);
			((TextView) this.findViewById(R.id.notification_msg))
				.setText(notificationStr);
			((ImageView) this.findViewById(R.id.notification_icon))
				.setImageResource(R.drawable.user_notification_hint_fatal);
		} else {
			this.findViewById(R.id.notification_hint).
				setVisibility(View.GONE);
		}
	}
    
    /**
     * Posts each state change through runOnUiThread, so the view update runs on the UI thread
     * whichever thread calls the observer.
     */
    private LoginStateObserver loginListener = new LoginStateObserver() {
		@Override
		protected void onLoginStateChanged(
			final LoginAgent agent, final STLoginState.State state) {
			if (logger.vable()) {
				logger.v("FragmentGalsarioAccount::onStateChanged state:" + state);
			}
			runOnUiThread(new UpdateViewRunnable(
						FragmentGalsarioAccount.this, state));
		}    	
    };  
    
    // dialog 27 is shown when the account pages cannot be opened
    @Override
    protected Dialog onCreateDialog(final int dialogId, Bundle savedInstanceState) {	
    	LoginTimeoutDialog dialog = null;
    	// Any dialog id other than 27 leaves dialog null, and null is returned.
    	switch (dialogId) {
	    	case 27:
	    		dialog = new LoginTimeoutDialog(this, dialogId);
	    		break;
    	}
    	return dialog;
    }		    
}
