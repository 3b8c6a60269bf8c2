/*
 * Runs the sign-in screen: it collects a server URL (shown only when policy allows), an email and
 * a password, and signs in through the shared LoginStateManager. A sign-in click or an automatic
 * sign-in posts handler message 1, which leads to loginServer; the manager's state changes come
 * back through loginStateListener as message 4 and reach updateView. From updateView, success goes
 * to onLogined and failure goes to handleLogoutResult, which shows dialogs, starts activation or
 * retries automatic sign-in. Credentials are kept in temporary preference keys while a sign-in is
 * in progress, and persistAccountInfo copies them to the permanent cloud keys only after success.
 * Launch extras or a view URI can preload the form, switch to activation, or force the activity to
 * restart in the other product mode.
 */
package com.galsario.remote.cloud.portal;

import android.app.Activity;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.apache.http.HttpStatus;

import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.bean.UrlLaunchBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.CloudAccessTask.CaTaskStatusListener;
import com.galsario.remote.cloud2.task.TaskResult;
import com.galsario.remote.crypto.AesCrypto;
import com.galsario.remote.crypto.CipherHelper;
import com.galsario.remote.crypto.Digests;
import com.galsario.remote.dialog.BusyProgressDialog;
import com.galsario.remote.dialog.CertErrorDialog;
import com.galsario.remote.dialog.IgnoreCertListener;
import com.galsario.remote.dialog.ProxyAuthDialog;
import com.galsario.remote.dialog.WhatIsDialog;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.edition.StePolicy;
import com.galsario.remote.form.FormFieldWatcher;
import com.galsario.remote.log.TrackingAgent;
import com.galsario.remote.progress.LoginAgent;
import com.galsario.remote.progress.LoginStateManager;
import com.galsario.remote.progress.LoginStateObserver;
import com.galsario.remote.progress.ProgressHandler;
import com.galsario.remote.progress.STLoginState.State;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.Common.ProductType;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.StPattern;
import com.galsario.remote.utils.SystemInfo;
import com.galsario.remote.utils.ViewUtil;

import java.net.URL;

/**
 * The activity shares one uiHandler with its listeners, dialog buttons and click handlers, so
 * every state change is applied in that handler's handleMessage, one message at a time.
 */
public class STELoginActivity extends FragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {
	
	/**
	 * Static field, set in onCreate from CloudAccess.getInstance. startCloudAccessTask uses it to
	 * create the activation task.
	 */
	private static CloudAccess cloudAccessManager;
	
	/**
	 * Ids for the managed dialogs built in onCreateDialog and refreshed in onPrepareDialog. The
	 * proxy-authentication dialog is shown under the literal id 17 instead of a named constant.
	 */
	private static final int DIALOG_PROGRESS = 0;
	private static final int DIALOG_NETWORK_ERROR = 1;
	private static final int DIALOG_RESET_CONFIRM = 2;
	private static final int DIALOG_RESET_FAILED = 3;
	private static final int DIALOG_INFO_PANEL = 4;
	private static final int DIALOG_LOGIN_TIMEOUT = 5;
	private static final int DIALOG_FORGOT_PASSWORD = 6;
	private static final int DIALOG_NOT_ALLOWED = 7;
	
	private static final int DIALOG_CERT_ERROR = 10;
	private static final int DIALOG_ACTIVATE_ERROR = 11;
	private static final int DIALOG_ACTIVATE_SUCCESS = 12;
	private static final int DIALOG_STE_URL_INVALID = 13;
	
	/**
	 * Static values filled by loginServer from the temporary keys, or from the cloud keys when no
	 * temporary URL is stored. loginServer compares them with the entered URL and email to decide
	 * whether cached policy state must be reset.
	 */
	public static String lastLoginUrl = "";
	public static String lastLoginEmail = "";

	Button signInButton;
	
	private LinearLayout contentPanel;
	private ScrollView contentScrollView;
	
	private FormFieldWatcher<String> urlWatcher;
	private FormFieldWatcher<String> emailWatcher;
	private FormFieldWatcher<String> passwordWatcher;
	
	LoginStateManager loginManager;
	Handler uiHandler;
	
	private TextView titleView;
	private TextView subtitleView;
	private TextView forgotPasswordView;
	private TextView createAccountView;
	private TextView connectStbServerView;
	private TextView connectScServerView;
	private CheckBox stayLoginCheckBox;
	
	private TextView urlTitleView;
	EditText urlEditText;
	EditText emailEditText;
	EditText passwordEditText;
	
	final StLogger logger = StLogger.instance("ST-Login", 3);
	SharedPreferences prefs = null;
	
	/**
	 * The three filled flags mirror the form watchers. updateSignInButton and focusFirstEmptyField
	 * read them, and the password key listener also uses them. pwdClearPending lets clearPwdOnce
	 * blank the stored password the first time an error dialog is confirmed. The no-network and
	 * timeout paths set it to false first, so they keep the password.
	 */
	boolean passwordFilled = false;
	boolean emailFilled = false;
	boolean urlFilled = false;
	boolean pwdClearPending = true;

	/**
	 * needAutoLogin starts true, is set to false by the first autoLoginIfNeeded, and is saved
	 * across recreation. autoLoggingIn is passed to the main screen as IS_AUTO_SIGNIN and is reset
	 * on every logout result. allowRetry decides whether the timeout dialog shows its retry
	 * button.
	 */
	private boolean needAutoLogin = true;
	private boolean autoLoggingIn = false;
	boolean allowRetry = false;

	private Dialog whatIsDialog = null;
	/**
	 * launchBean starts non-null and is replaced only by a non-null bean from the extras or
	 * updated from the launch URI. hasLaunchUrl is true when either source supplied one.
	 * keepPassword and doNotSignIn come from the extras that restartWithProductType writes.
	 */
	private UrlLaunchBean launchBean = new UrlLaunchBean();
	private boolean hasLaunchUrl = false;
	private boolean keepPassword = false;
	private boolean doNotSignIn = false;
	
	/**
	 * The activation listener writes these two fields. Handler message 5 and the activation
	 * dialogs read them. errorMessage is also kept across recreation in onSaveInstanceState.
	 */
	String errorMessage = "";
	int apiState = 0;
	
	private CloudAccessTask cloudAccessTask = null;
	
	private CaTaskStatusListener cloudAccessListener = new CaTaskStatusListener() {
		// Maps the activation task's API status to a user message. For example, 404 becomes the
		// "account not existed" text and 403 becomes "account disabled". 401 keeps the task's own
		// message when it has one. Any other status of 400 or more keeps
		// Common.getTaskErrorMessage, with the error title used if that is empty. Statuses below
		// 400 leave errorMessage unchanged.
		@Override
		public void onStatusChanged(CloudAccessTask ct, TaskResult tr) {
			if (logger.vable()) {
				logger.v("onTaskStatusChange - " + tr.taskState + ", apiState=" + tr.apiState);
			}		
	
			apiState = tr.apiState;
			if (tr.apiState >= 400) {
				errorMessage = Common.getTaskErrorMessage(tr);
				switch (tr.apiState) {
				case HttpStatus.SC_NOT_FOUND:
					errorMessage = getString(R.string.oobe_login_diag_account_not_existed);
					break;
				case HttpStatus.SC_FORBIDDEN:
					errorMessage = getString(R.string.oobe_login_diag_account_disabled);
					break;
				case HttpStatus.SC_UNAUTHORIZED:
					if (TextUtils.isEmpty(errorMessage)) {
						errorMessage = getString(R.string.activate_diag_invalid_code_text);
					} 
					break;
				}
				
				if (TextUtils.isEmpty(errorMessage)) {
					errorMessage = getString(R.string.activate_diag_err_title);
				}
			}
			
			// send message to processor
			Message msg;
			// The dialog work is handed to the handler's case 5 rather than done in this callback,
			// and case 5 picks the success or error dialog from apiState.
			msg = uiHandler.obtainMessage(5);
			uiHandler.sendMessage(msg);
		}

		@Override
		public void onFinished(CloudAccessTask ct) {
		}
	};
	
	private LoginStateObserver loginStateListener = new LoginStateObserver() {
		// Packs the new state, the agent's result code and its error text into a bundle and posts
		// it as message 4, so updateView handles it in handleMessage. The observer is registered
		// in onStart and removed in onStop, so only a started activity receives updates.
		@Override
		protected void onLoginStateChanged(LoginAgent agent, State state) {
			if (logger.vable()) {
				logger.v("STELoginActivity::onLoginStateChanged state:" + state);
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable("state", state);
			bundle.putInt("errCode", agent.getResultCode());
			bundle.putString("errInfo", agent.getErrorMessage()); 
			
			Message msg = Message.obtain(uiHandler, 4);
			msg.setData(bundle);
			msg.sendToTarget();
		}
	};
	
	/**
	 * Order matters here. The content view and bindViews must come before parseLaunchIntent and
	 * initView, which read and write the bound fields. prefs must be loaded first because
	 * parseLaunchIntent clears and fills preference keys. A mode mismatch returns early, before
	 * initServices, so uiHandler and loginManager stay unset on that path.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        
        if (logger.vable()) {
    		logger.v("STELoginActivity::onCreate");
    	}
        
        super.onCreate(savedInstanceState);
        
        // On Honeycomb and later the action bar is configured. Older releases use a custom title
        // instead, and that window feature has to be requested before setContentView.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            setContentView(R.layout.account_frame);
        	ActionBar ab = getActionBar();
        	if (ab != null) {
	        	ab.setDisplayShowTitleEnabled(false);
	        	ab.setDisplayUseLogoEnabled(true);
	        	ab.setDisplayHomeAsUpEnabled(false);
	        	ViewUtil.setupActionBar(this, ab);
	        	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	    			ab.setHomeButtonEnabled(false);
	    		}
        	} else {
        		if (logger.wable()) {
        			logger.w("STELoginActivity::onCreate ActionBar is NULL");
        		}
        	}
        } else {
        	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
            setContentView(R.layout.account_frame);
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.main_custom_title_login);
        }
        
        prefs = Common.getSharedPreferences(this);
        bindViews();
        
		parseLaunchIntent();
	    // Without a launch URL, the stored SP_KEY_IN_STE_MODE flag (default true) must match the
	    // active policy. If it does not, the activity restarts itself in the stored mode and this
	    // instance stops here.
	    if (!hasLaunchUrl) {
	    	boolean isSteMode = prefs.getBoolean("SP_KEY_IN_STE_MODE", true);
	    	if (isSteMode && !PolicyProvider.isSte()) {
	    		restartWithProductType(ProductType.STE, false, false);
	    		return;
	    	} else if (!isSteMode && !PolicyProvider.isStb()) {
	    		restartWithProductType(ProductType.STB, false, false);
	    		return;
	    	}
	    }
        
        Common.prepareActivity(this);
        initServices();
        initView();
        // The static CloudAccess reference is set on every create. UserSession.clearUser drops any
        // previous session before a new sign-in.
        cloudAccessManager = CloudAccess.getInstance(getApplicationContext());
        UserSession.clearUser();
	}
	
	/**
	 * Extras are read first. DONOT_SIGNIN and KEEP_PWD come from restartWithProductType, and
	 * STE_URL_BEAN carries a prepared launch bean. Any launch data found here is written into the
	 * cloud and temporary preference keys, where initView later reads it.
	 */
	private void parseLaunchIntent() {
        // launch extras may carry a URL launch bean
        Bundle bundle = getIntent().getExtras(); 
        if (bundle != null) {
        	doNotSignIn = bundle.getBoolean("DONOT_SIGNIN", false);
        	keepPassword = bundle.getBoolean("KEEP_PWD", false);
        	UrlLaunchBean bean = (UrlLaunchBean)bundle.getSerializable("STE_URL_BEAN");
        	if (bean != null) {
        		launchBean = bean;
        		hasLaunchUrl = true;
        	}
        }
        
        // A plain launch clears the temporary credentials. A restart started by
        // restartWithProductType sets DONOT_SIGNIN, so the values it just saved survive into the
        // new instance.
        if (!doNotSignIn) {
        	clearTempAccountPrefs();
        }
        
        // A view URI forces STE mode. Its query is cut after the first '?'; when there is no '?',
        // indexOf returns -1 and the whole URI string is scanned.
        Uri uri = getIntent().getData(); // launch URI may contain initial cloud account info	
		if (uri != null) {
			hasLaunchUrl = true;
			if (launchBean == null) {
				launchBean = new UrlLaunchBean();
			}
			
			PolicyProvider.setProductType(ProductType.STE);
					
			String params = uri.toString();
			params = params.substring(params.indexOf('?') + 1);
			String[] pairs = params.split("&");
			boolean gotOp = false;
			for (int i = 0; i < pairs.length; ++i) {
				String pair[] = pairs[i].split("=");
				if ((pair != null) && (pair.length == 2)) {
					if (pair[0].compareToIgnoreCase("op") == 0) {
						gotOp = true;
						// Only op=activate switches the bean to activation. Any other op value
						// leaves bIsLogin as it was, but it still counts as an op for the check
						// after the loop.
						if (pair[1].compareToIgnoreCase("activate") == 0) {
							launchBean.bIsLogin = false;
						}
					}  else if (pair[0].compareToIgnoreCase("url") == 0) {
						launchBean.setURL(pair[1]);
					} else if (pair[0].compareToIgnoreCase("email") == 0) {
						launchBean.setEmail(Uri.decode(pair[1]));
					} else if (pair[0].compareToIgnoreCase("password") == 0) {
						launchBean.setPassword(Uri.decode(pair[1]));
					} else if (pair[0].compareToIgnoreCase("activation") == 0) {
						launchBean.setActivation(Uri.decode(pair[1]));
					} else if (pair[0].compareToIgnoreCase("setpassword") == 0) { 
						launchBean.setPresetPassword(Uri.decode(pair[1]));
					} else if (pair[0].compareToIgnoreCase("ignorecert") == 0) {
						logger.d("OOBELogin::create() - parse url param - cert = " + pair[1]);
						// A link can't turn certificate checks off: a failing certificate asks the
						// user (DIALOG_CERT_ERROR), whose answer alone sets it.
					}  else if (pair[0].compareToIgnoreCase("autologin") == 0) {
						if (pair[1].compareToIgnoreCase("yes") == 0) {
							launchBean.setAutoLogin(true);
						}
					}  else if (pair[0].compareToIgnoreCase("autoactivate") == 0) {
						if (pair[1].compareToIgnoreCase("yes") == 0) {
							launchBean.setAutoActivate(true);
						}
					}  else if (pair[0].compareToIgnoreCase("autosetpasswd") == 0) {
						if (pair[1].compareToIgnoreCase("yes") == 0) {
							launchBean.setAutoSetPassword(true);
						}
					}  else if (pair[0].compareToIgnoreCase("connectbyname") == 0) {
						// ignore
					} else if (pair[0].compareToIgnoreCase("connectbyuuid") == 0) {
						// ignore
					} else if (pair[0].compareToIgnoreCase("mergesaved") == 0) {
						// ignore
					} else if (pair[0].compareToIgnoreCase("saveall") == 0) {
						// ignore
					}
				}
			}

			// An activation code with no op parameter also means activation. For example,
			// "?activation=X" alone opens the activation screen from initView.
			if (!TextUtils.isEmpty(launchBean.getActivation()) && !gotOp) {
				launchBean.bIsLogin = false;
			}
		}
		
		// A launch URL is stored in both the cloud and temporary URL keys. When none is given, the
		// bean gets the hint string, which is not written to preferences. The email is stored in
		// both email keys even when it is empty.
		if (hasLaunchUrl) {
			if (!TextUtils.isEmpty(launchBean.getURL())) {
				Common.setCloudUrl(prefs, launchBean.getURL());
				Common.setTempUrl(prefs, launchBean.getURL());
			} else {
				// set a default url
				launchBean.setURL(getString(R.string.cloud_url_hint_ste));
			}
			
			Common.setCloudEmail(prefs, launchBean.getEmail());
			Common.setTempEmail(prefs, launchBean.getEmail());
			
			String pwd = launchBean.getPassword();
			// When daFlow is false and an activation code is present, the activation code is
			// stored in place of the password. If encryption throws, enc stays empty and the empty
			// string is saved.
			if (!(CloudAccess.getInstance(getApplicationContext()).daFlow) && !TextUtils.isEmpty(launchBean.getActivation())) {
				pwd = launchBean.getActivation();
			}
			
			if (!TextUtils.isEmpty(pwd)) {
				String enc = "";
				try {
					enc = CipherHelper.getInstance(getApplicationContext()).encrypt(pwd);
				} catch (Exception e) { }
				Common.setCloudPwd(prefs, enc);
			}	
		}
	}
	
	/**
	 * Passing null to putString removes the key. Both the STE-suffixed and the plain variants of
	 * the prefix, email and password temporary keys are removed, each in its own commit.
	 */
	private void clearTempAccountPrefs() {
		if (prefs != null) {
			prefs.edit().putString("SP_KEY_CLOUD_TEMP_PREFIX_STE", null).commit();
			prefs.edit().putString("SP_KEY_CLOUD_TEMP_PREFIX", null).commit();

			prefs.edit().putString("SP_KEY_CLOUD_TEMP_EMAIL_STE", null).commit();
			prefs.edit().putString("SP_KEY_CLOUD_TEMP_EMAIL", null).commit();

			prefs.edit().putString("SP_KEY_CLOUD_TEMP_PWD_STE", null).commit();
			prefs.edit().putString("SP_KEY_CLOUD_TEMP_PWD", null).commit();
		}
	}
	
	/**
	 * Detaches the key and focus listeners that initView attached to the email and password
	 * fields. Only the password field is checked for null, because bindViews binds both fields
	 * together.
	 */
	@Override
	protected void onDestroy() {
		if (logger.vable()) {
			logger.v("STELoginActivity::onDestroy");
		}
		
		contentScrollView = null;
		whatIsDialog = null;
		
		if (passwordEditText != null) {
			passwordEditText.setOnFocusChangeListener(null);
			passwordEditText.setOnKeyListener(null);
			
			emailEditText.setOnFocusChangeListener(null);
			emailEditText.setOnKeyListener(null);
		}
		
		super.onDestroy();
	}
		
	private void initServices() {
		
		// Message codes used by this handler: 1 is a sign-in request, 2 is cancel from the
		// progress dialog (which re-enables the form), 3 is cancel from the sign-in button while
		// logged in (which leaves the form as it is), 4 is a login-state update, and 5 is an
		// activation task result.
		uiHandler = new ProgressHandler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what) {		
				case 1:
					// In STE mode, the URL is checked for validity first. An address of the STB
					// default server then switches modes: the email is saved, the password keys
					// and the stored URL and email are blanked, and the activity restarts in STB
					// with saveAccount true. That restart sets DONOT_SIGNIN but not KEEP_PWD.
					if (PolicyProvider.isSte() && !isUrlValid()) {
						showDialog(DIALOG_STE_URL_INVALID);
					} else if (PolicyProvider.isSte() && isStbUrl()) {
						final String email = emailEditText.getText().toString().trim().toLowerCase();
						if (!TextUtils.isEmpty(email)) {
							prefs.edit().putString("SP_KEY_CLOUD_TEMP_EMAIL", email).commit();
						}
						prefs.edit().putString("SP_KEY_CLOUD_TEMP_PWD", "").commit();
						prefs.edit().putString("SP_KEY_CLOUD_PWD_ENHANCED", "").commit();
						Common.setTempUrl((SharedPreferences) prefs, (String) null);
						Common.setTempEmail(prefs, null);
						Common.setCloudUrl(prefs, null);
						Common.setCloudEmail(prefs, null);
						restartWithProductType(ProductType.STB, true, false);
					} else {
						if (NetworkHelper.isNetworkConnected(getApplicationContext())) {
							// A sign-in starts only from ST_LOGOUT. Requests that arrive in any
							// other state are dropped without feedback.
							if (loginManager.getLoginState().isState(State.ST_LOGOUT)) {
								if (Common.isReloginRequired()) {
									Common.setReloginRequired(false);
								}
								loginServer();
							}
						} else {
							pwdClearPending = false;
							Bundle bundle = new Bundle();
							bundle.putString("message", getString(R.string.oobe_login_diag_network_err_text));
							try {
								showDialog(DIALOG_NETWORK_ERROR, bundle);
							} catch (Exception e) { }
						}		
					}
					break;
				case 2:
					logoutServer(true);
					break;
				case 3:
					logoutServer(false);
					break;
				case 4:
					updateView(msg.getData());
					break;
				case 5:
					// Only the non-daFlow activation path is handled here. Status 200 or 202 shows
					// the success dialog; anything else, including an error of 400 or more, shows
					// the error dialog with errorMessage.
					CloudAccess cloudAccess = CloudAccess.getInstance(getApplicationContext());
					if(!cloudAccess.daFlow){
						try {
							dismissDialog(DIALOG_PROGRESS);
						} catch (Exception ex) {}
						enableSigninView(true);
						if (HttpStatus.SC_OK == apiState
								|| HttpStatus.SC_ACCEPTED == apiState) {
							showDialog(DIALOG_ACTIVATE_SUCCESS);
						} else {
							showDialog(DIALOG_ACTIVATE_ERROR);
						}
					} 
					break;
				default:
					break;
				}
			}
			
		};
		
		loginManager = LoginStateManager.getInstance(getApplicationContext());
		TrackingAgent.init(getApplicationContext());
	}
	
	final boolean isStbUrl() {
		final String stbUrl = Common.getDefaultCloudUrl();
		final String stbKey = stbUrl.substring(8);
		final String url = urlEditText.getText().toString().trim().toLowerCase();
		boolean ret = false;
		if (!TextUtils.isEmpty(url) && url.contains(stbKey)) {
			ret = true;
		}
		if (logger.vable()) {
			logger.v("STELoginActivity::checkSTBUrl() ret=" + ret);
		}
		return ret;
	}

	/**
	 * The login content is inflated and attached to the panel before the field lookups.
	 * findViewById can only find url_text, email_text and the other fields once that layout is
	 * part of the window.
	 */
	private void bindViews() {
		
		titleView = (TextView) findViewById(R.id.pannel_title);
		subtitleView = (TextView) findViewById(R.id.pannel_sub_title);
		contentScrollView = (ScrollView) findViewById(R.id.content_scrollview);
		contentPanel = (LinearLayout) findViewById(R.id.pannel_content);
		
		LayoutInflater inflater = (LayoutInflater) this.getLayoutInflater();
		LinearLayout signin = (LinearLayout)inflater.inflate(R.layout.account_content_login_ste, null);
		contentPanel.addView(signin, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    
		urlTitleView = (TextView) findViewById(R.id.url_title);
		urlEditText = (EditText) findViewById(R.id.url_text);
		emailEditText = (EditText) findViewById(R.id.email_text);
		passwordEditText = (EditText) findViewById(R.id.password_text);
		signInButton = (Button) findViewById(R.id.sign_in_btn);
		createAccountView = (TextView) findViewById(R.id.create_account);
		connectStbServerView = (TextView) findViewById(R.id.connect_splash_server);
		connectScServerView = (TextView) findViewById(R.id.connect_sc_server);
		
		forgotPasswordView = (TextView) findViewById(R.id.pwd_forgot);
		stayLoginCheckBox = (CheckBox) findViewById(R.id.stay_login_cb);
	}

	/**
	 * In STE mode all three fields must be filled. In other modes the URL is ignored, because
	 * initView hides it when policy does not show URL input.
	 */
	public void updateSignInButton() {
		if (PolicyProvider.isSte()) {
			if (passwordFilled && emailFilled && urlFilled) {
				signInButton.setEnabled(true);
				signInButton.setClickable(true);
			} else {
				signInButton.setEnabled(false);
				signInButton.setClickable(false);
			}
		} else {
			if (passwordFilled && emailFilled) {
				signInButton.setEnabled(true);
				signInButton.setClickable(true);
			} else {
				signInButton.setEnabled(false);
				signInButton.setClickable(false);
			}
		}
	}
	
	/**
	 * Sets up the form from policy: title, optional links, the free-trial button (STB only), URL
	 * visibility and subtitle. It then fills the fields from preferences, sets the stay-signed-in
	 * checkbox, and may jump to activation or to account creation. It finishes by focusing the
	 * first empty field.
	 */
	private void initView() {
		
		if (PolicyProvider.isSte()) {
			titleView.setText(R.string.oobe_login_title_ste);		
		} else {
			titleView.setText(R.string.oobe_login_title);
		}		
		passwordEditText.setTypeface(Typeface.DEFAULT);
		
		ViewUtil.underlineText(forgotPasswordView);	
		ViewUtil.underlineText(createAccountView);
		ViewUtil.underlineText(connectStbServerView);
		ViewUtil.underlineText(connectScServerView);
		
		// set TextView click listeners
		forgotPasswordView.setOnClickListener(this);
		findViewById(R.id.oobe_title_line).setOnClickListener(this);
		if (PolicyProvider.getPolicy().isCreateAccountEnabled()) {
			createAccountView.setOnClickListener(this);
		} else {
			createAccountView.setVisibility(View.GONE);
		}
		if (PolicyProvider.getPolicy().isSwitchToStbEnabled()) {
			connectStbServerView.setOnClickListener(this);
		} else {
			connectStbServerView.setVisibility(View.GONE);
		}
		if (PolicyProvider.isStb()) {
			findViewById(R.id.stb_free_trial_btn).setOnClickListener(this);
		} else {
			findViewById(R.id.stb_free_trial_btn).setVisibility(View.GONE);
		}
		
		// modify labels according to policy setup
		if (PolicyProvider.getPolicy().isUrlInputShown()) {
			urlTitleView.setVisibility(View.VISIBLE);
			urlEditText.setHint(R.string.cloud_url_hint_ste);
		} else {
			urlTitleView.setVisibility(View.GONE);
			urlEditText.setVisibility(View.GONE);	
			urlEditText.setHint(Common.getDefaultCloudUrl());
		}
		
		if(PolicyProvider.getPolicy().isSubTitleShown()){
			subtitleView.setText(R.string.oobe_login_sub_title);
			subtitleView.setVisibility(View.VISIBLE);
		}else{
			subtitleView.setVisibility(View.GONE);
		}
		
		if(PolicyProvider.getPolicy().isSwitchToSteEnabled()) {
			connectScServerView.setOnClickListener(this);
		} else {
			connectScServerView.setVisibility(View.GONE);
		}
		
		// add sign-in button click listener
		signInButton.setOnClickListener(this);
			
		// Each watcher counts a field as filled once its trimmed text is non-empty, stores that in
		// the matching flag, and refreshes the sign-in button.
		urlWatcher = new FormFieldWatcher<String>(urlEditText) {
			@Override
			protected boolean isValid(String url) {
				return (url.trim().length() > 0);
			}

			@Override
			protected void onValidChanged(boolean isValid) {
				urlFilled = isValid;
				updateSignInButton();
			}
		};
		
		emailWatcher = new FormFieldWatcher<String>(emailEditText) {
			@Override
			protected boolean isValid(String email) {
				return (email.trim().length() > 0);
			}

			@Override
			protected void onValidChanged(boolean isValid) {
				emailFilled = isValid;
				updateSignInButton();
			}
		};
		
		passwordWatcher = new FormFieldWatcher<String>(passwordEditText) {
			@Override
			protected boolean isValid(String password) {
				return (password.trim().length() > 0);
			}

			@Override
			protected void onValidChanged(boolean isValid) {
				passwordFilled = isValid;
				updateSignInButton();
			}
		};
		
		passwordEditText.setOnFocusChangeListener(this);
		// Enter is handled on key-up only. It clicks sign-in when email and password are filled,
		// without checking the URL here, because handler case 1 validates it. Otherwise, if the
		// email is missing, focus moves to the email field. Other keys, and Enter on key-down,
		// return false so normal handling continues.
		passwordEditText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean actionPerformed = true;
				if ((keyCode == KeyEvent.KEYCODE_ENTER) && (KeyEvent.ACTION_UP == event.getAction())) {
					if (passwordFilled && emailFilled) {
						signInButton.performClick();
					} else if (!emailFilled) {
						emailEditText.requestFocus();
					}
				} else {
					actionPerformed = false;
				}
				return actionPerformed;
			}
		});
		
		//load saved - url, email, password
		String cloudUrl = Common.getCloudUrl(prefs);
		// By default the fields show the permanent cloud values. A restart with DONOT_SIGNIN
		// prefers the temporary URL and email when they exist. Its password is then the temporary
		// password when KEEP_PWD and saving are both on, stays the cloud password when saving is
		// on and needsSavedAccountUpdate is false, and is otherwise null.
		String cloudEmail = Common.getCloudEmail(prefs);
		String cloudPwd = Common.getCloudPwd(prefs);
		boolean saveAccount = Common.getSaveAccount(prefs, true);
		final boolean needsUpdate = needsSavedAccountUpdate();
		String dispUrl = cloudUrl;
		String dispEmail = cloudEmail;
		String dispPwd = null;
		if (doNotSignIn) {
			cloudUrl = Common.getTempUrl(prefs);
			if (TextUtils.isEmpty(cloudUrl)) {
				cloudUrl = dispUrl;
			}
			cloudEmail = Common.getTempEmail(prefs);
			if (TextUtils.isEmpty(cloudEmail)) {
				cloudEmail = dispEmail;
			}
			if (keepPassword && saveAccount) {
				cloudPwd = Common.getTempPwd(prefs);
			} else if (saveAccount && !needsUpdate) {
				// no processing
			} else {
				cloudPwd = null;
			}
		}
		
		urlEditText.setText(cloudUrl);
		// The stored password is encrypted. If decryption fails, dispPwd stays null and the field
		// stays empty. The password is shown only when an email is present; with no email, both
		// fields are cleared.
		if (!TextUtils.isEmpty(cloudPwd)) {
			try {
				dispPwd = CipherHelper.getInstance(getApplicationContext()).decrypt(cloudPwd);
			} catch (Exception ex) {
				if (logger.eable()) {
					logger.e("STELoginActivity::initView e:" + ex.toString());
				}
			}
		}
		if (!TextUtils.isEmpty(cloudEmail)) {
			emailEditText.setText(cloudEmail);
			passwordEditText.setText(dispPwd); 
		} else {
			emailEditText.setText("");
			passwordEditText.setText("");
		}
		
		//save info checkbox
		stayLoginCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {		
			// Writes the save-account preference at once. The listener is attached before the
			// setChecked calls below, so each programmatic change of the box's state is written
			// too.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Common.setSaveAccount(prefs, isChecked);
			}
		});
		
		// The refresh is posted so it runs after the views above have been laid out.
		stayLoginCheckBox.post(new Runnable() {
			@Override
			public void run() {
				ViewUtil.refreshLayout(getWindow());
			}
		});
		
		// In STE mode, when policy allows staying signed in, the box is checked for a launch URL,
		// for an empty form, or when the saved preference is on. When policy forbids it, the box
		// is unchecked and disabled.
		if (PolicyProvider.isSte()) {
			// STE logic
			StePolicy policy = (StePolicy) PolicyProvider.getPolicy();
			logger.d("OOBELogin::initView() -- policy=" + policy.isStayLoginAllowed() + ", checked=" + 		saveAccount + ", url=" + hasLaunchUrl);
			if (policy.isStayLoginAllowed()) {
				stayLoginCheckBox.setEnabled(true);
				if (hasLaunchUrl) {
					stayLoginCheckBox.setChecked(true);
				} else if (TextUtils.isEmpty(cloudUrl) && TextUtils.isEmpty(cloudEmail) && TextUtils.isEmpty(dispPwd)) { 
					stayLoginCheckBox.setChecked(true);
				} else if (saveAccount) {
					stayLoginCheckBox.setChecked(true);
				}
				else {
					stayLoginCheckBox.setChecked(false);	
				}
			} else {
				// disable and uncheck stay login
				stayLoginCheckBox.setChecked(false);
				stayLoginCheckBox.setEnabled(false);
			}
			
			// Unless an automatic sign-in with a complete form is coming, a policy that forbids
			// staying signed in blanks both the password field and the stored password.
			if (!launchBean.getAutoLogin() || !isInputComplete()) {
				if (!policy.isStayLoginAllowed()) {
					passwordEditText.setText("");
					Common.setCloudPwd(prefs, "");
				} 
			} 
			
			// jump to activate
			if (!launchBean.bIsLogin) {
				// A launch bean marked for activation opens ActivateDeviceActivity right away,
				// passing the bean along.
				logger.d("STELoginActivity::initView() -- jump to Activation");
				openActivateDeviceWithBean();
			}
			
			// reset first login flag
			prefs.edit().putBoolean("SP_KEY_LOGIN_FIRST", false).commit();
		} else {
			// STB logic
			boolean firstLogin = prefs.getBoolean("SP_KEY_LOGIN_FIRST", true);
			// STB only: the first time the screen is shown, the first-login flag is cleared and
			// account creation opens if policy enables it. STE clears the same flag
			// unconditionally.
			if (firstLogin) {  
				// open sign-up on first login
				prefs.edit().putBoolean("SP_KEY_LOGIN_FIRST", false).commit();
				if (PolicyProvider.getPolicy().isCreateAccountEnabled()) {
					createAccountView.performClick();
				}
			}
		}
		
		focusFirstEmptyField();
	}
	
	/**
	 * Tries the fields in order and focuses the first empty one: URL, then email, then password.
	 * In non-STE modes the URL is skipped.
	 */
	public void focusFirstEmptyField() {
		if(PolicyProvider.isSte()) {
			if(!urlFilled) {
				urlEditText.requestFocus();
			} else if(!emailFilled) {
				emailEditText.requestFocus();
			} else if(!passwordFilled) {
				passwordEditText.requestFocus();
			}
		} else {
			if(!emailFilled) {
				emailEditText.requestFocus();
			} else if(!passwordFilled) {
				passwordEditText.requestFocus();
			}
		}
	}

	/**
	 * Runs at most once per activity (needAutoLogin), on the first logout result with code 0 or 1.
	 * A launch URL in STE signs in only with a login bean that has autologin=yes; other cases
	 * follow the save-account preference. If sign-in is not started, the password is blanked in
	 * the field and in storage.
	 */
	private void autoLoginIfNeeded() {
		needAutoLogin = false;
		boolean saveAccount =  Common.getSaveAccount(prefs, true);
		stayLoginCheckBox.setChecked(saveAccount);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			doNotSignIn = bundle.getBoolean("DONOT_SIGNIN", false);
		}
		if (!doNotSignIn) {
			boolean autoLogin = true;
			if (PolicyProvider.isSte() && hasLaunchUrl) {
				if (!(launchBean.bIsLogin && launchBean.getAutoLogin()) ) {
					autoLogin = false;
				}
			} else {
				autoLogin = saveAccount;
			}
			
			if (autoLogin && isInputComplete()) {
				// performClick runs onClick, which only posts a handler message. The flag is
				// therefore set before the sign-in it triggers is handled.
				signInButton.performClick();
				autoLoggingIn = true;
			} else {
				// clear password if not auto sign-in
				passwordEditText.setText("");
				Common.setCloudPwd(prefs, "");
			}	
		}		
	}
	
	/**
	 * Reloads the form from the permanent cloud keys after account creation succeeds. The password
	 * is shown only when an email is stored.
	 */
	private void reInitView() {
		String cloudUrl = Common.getCloudUrl(prefs);
		urlEditText.setText(cloudUrl);
		
		String cloudEmail = Common.getCloudEmail(prefs);
		String cloudPwd = Common.getCloudPwd(prefs);
		String dispPwd = null;
		if (!TextUtils.isEmpty(cloudPwd)) {
			try {
				dispPwd = CipherHelper.getInstance(getApplicationContext()).decrypt(cloudPwd);
			} catch (Exception ex) {
				if (logger.eable()) {
					logger.e("STELoginActivity::reInitView e:" + ex.toString());
				}
			}
		}

		if (!TextUtils.isEmpty(cloudEmail)) {
			emailEditText.setText(cloudEmail);
			passwordEditText.setText(dispPwd);
		} else {
			emailEditText.setText("");
			passwordEditText.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		// dismiss input method
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden for every click before the click is dispatched.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        switch (v.getId()) {
		// In STE mode, CloudAccess flags are reset before each click. While signed in, the button
		// sends message 3 (logout without re-enabling the form); otherwise it sends message 1
		// (sign in).
		case R.id.sign_in_btn:
			if (PolicyProvider.isSte()) {
				CloudAccess.getInstance(getApplicationContext()).resetFlags();
			}	
			if (loginManager.getLoginState().isState(State.ST_LOGIN)) {
				// send signal to cancel login
				uiHandler.sendEmptyMessage(3);
			} else {
				uiHandler.sendEmptyMessage(1);
			}
			break;
		// Forgot password shows a hint dialog or opens ResetPwdActivity, depending on policy. Its
		// result comes back under request code 105.
		case R.id.pwd_forgot:
			if (PolicyProvider.getPolicy().showsForgotPasswordHint()) {
				showDialog(DIALOG_FORGOT_PASSWORD);
			} else {
				Intent intent = new Intent(this, ResetPwdActivity.class);
				startActivityForResult(intent, 105);
			}
			break;
		case R.id.create_account:
			Intent intent2 = new Intent(this, CreateAccountActivity.class);
			startActivityForResult(intent2, 107);
			break;
		case R.id.stb_free_trial_btn:
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.free_trial_link_stb)));
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			break;
		case R.id.connect_splash_server:
			if (PolicyProvider.isSte()) {
				// switch to STB
				restartWithProductType(ProductType.STB, false, true);
			}
			break;
		case R.id.connect_sc_server:
			if (PolicyProvider.isStb()) {
				// switch to STE activity
				restartWithProductType(ProductType.STE, false, true);
			}
			break;
		case R.id.oobe_title_line:
			if(PolicyProvider.getPolicy().usesInfoDialogFragment()){
				WhatIsDialogFragment.newInstance().show(getSupportFragmentManager(), "dialog");
			}else{
				showDialog(DIALOG_INFO_PANEL);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Saves the current input to the temporary keys unless saveAccount is set (saveTempAccountInfo
	 * writes only a complete form). It records the mode and drops the login manager instance,
	 * which is null when called from onCreate. It then relaunches this activity as a new, cleared
	 * task.
	 */
	public void restartWithProductType(ProductType productType, boolean saveAccount, boolean doNotSignIn) {
		if (!saveAccount) {
			saveTempAccountInfo();
		}
		
		PolicyProvider.setProductType(productType);
		prefs.edit().putBoolean("SP_KEY_IN_STE_MODE", (productType == ProductType.STE)).commit();
		
		if (loginManager != null) {
			loginManager.clearInstance();
		}
		
		final Intent intent = new Intent(this, STELoginActivity.class);
		// For example, a link click passes (false, true), giving DONOT_SIGNIN and KEEP_PWD. An STB
		// URL entered in STE passes (true, false), giving DONOT_SIGNIN alone. A mode mismatch in
		// onCreate passes (false, false), giving no extras.
		if (doNotSignIn || saveAccount) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("DONOT_SIGNIN", true);
			if (!saveAccount) {
				bundle.putBoolean("KEEP_PWD", true);
			}
			intent.putExtras(bundle);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in_ste, R.anim.push_left_out);
		finish();
	}

	/**
	 * The form scrolls back to the top on every result. Codes 105 and 107/108 come from the
	 * reset-password and create-account flows started in onClick. A 106 result with
	 * RESULT_CANCELED refreshes state and closes this screen; any other 106 result goes to the
	 * main screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (logger.vable()) {
			logger.v("STELoginActivity::onActivityResult+ requestCode:" + requestCode + " resultCode:" + resultCode);
		}
		
		contentScrollView.fullScroll(ScrollView.FOCUS_UP);
		
		switch (requestCode) {
		case 105:
			// Request 105 maps RESULT_FIRST_USER to the confirm dialog and RESULT_OK to the
			// failure dialog.
			if (resultCode == Activity.RESULT_FIRST_USER) {
				showDialog(DIALOG_RESET_CONFIRM);
			} else if (resultCode == Activity.RESULT_OK) {
				showDialog(DIALOG_RESET_FAILED);
			}
			break;
		case 106:
			if (resultCode == Activity.RESULT_CANCELED) {
				loginManager.refreshState();
				this.finish();
			} else {
				goToMain();
			}
			break;
		// A created account opens the success screen (108). When that screen returns OK, the form
		// reloads the new credentials; any other result closes this screen.
		case 107:
			if (Activity.RESULT_OK == resultCode) {
				Intent i = new Intent(this, CreateAccountSuccessActivity.class);
				startActivityForResult(i, 108);
			} 
			break;
		case 108:
			if (Activity.RESULT_OK == resultCode) {
				reInitView();
			} else {
				this.finish();
			}
			break;
		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		if (logger.vable()) {
			logger.v("STELoginActivity::onActivityResult-");
		}
	}

	final boolean isUrlValid() {
		boolean valid = false;
		
		final String url = urlEditText.getText().toString().trim().toLowerCase();
		URL orgUrl = null;
		try {
			if (url.contains("//")) {
				orgUrl = new URL(url);
			} else {
				orgUrl = new URL("https://" + url);
			}
		} catch (Exception ex) { }
		if (orgUrl != null) {
			String protocol = orgUrl.getProtocol();
			String host = orgUrl.getHost();
			int port = orgUrl.getPort();
			
			valid = ((TextUtils.isEmpty(protocol) || protocol.equalsIgnoreCase("https"))
					&& !TextUtils.isEmpty(host)
					&& ((-1 == port) || ((port > 0) && (port <= 65535))));
			
			if (!StPattern.isUrl(url)) {
				valid = false;
			}
		}

		return valid;
	}
	
	/**
	 * Side effect: writes the trimmed, lowercased URL and email back into their fields, while the
	 * password is left untrimmed. loginServer, saveTempAccountInfo, autoLoginIfNeeded and
	 * enableSigninView all call this, so the fields are normalised each time.
	 */
	private boolean isInputComplete() {
		boolean completed = true;
		
		final String email = emailEditText.getText().toString().trim().toLowerCase();
		final String password = passwordEditText.getText().toString();
		final String url = urlEditText.getText().toString().trim().toLowerCase();
		urlEditText.setText(url);
		emailEditText.setText(email);
		if (PolicyProvider.isSte()) {
			if (TextUtils.isEmpty(url) || TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
				completed = false;
			}
		} else {
			if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
				completed = false;
			}
		}
		return completed;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.password_text:
			// Focus that passes through while loginServer disables the form (email before
			// password) keeps the password it is about to send.
			if (hasFocus && emailEditText.isEnabled()) {
				((EditText) v).setText("");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns false, meaning no update is needed, in three cases, compared ignoring case on the
	 * encrypted values. The cases are: only a temporary password is stored and it equals the cloud
	 * one; the temporary URL, email and password all equal the cloud values; or nothing temporary
	 * is stored but a cloud password exists. Non-STE modes do the same checks without the URL.
	 */
	private boolean needsSavedAccountUpdate() {
		boolean doNotUpdate = false;
		if (PolicyProvider.isSte()) {
			String cloudUrl = Common.getCloudUrl(prefs);
			String cloudEmail = Common.getCloudEmail(prefs);
			String cloudPwd = Common.getCloudPwd(prefs);
			String savedUrl = Common.getTempUrl(prefs);
			String savedEmail = Common.getTempEmail(prefs);
			String savedPwd = Common.getTempPwd(prefs);
			if (TextUtils.isEmpty(savedUrl) && TextUtils.isEmpty(savedEmail)
					&& !TextUtils.isEmpty(savedPwd) && savedPwd.equalsIgnoreCase(cloudPwd)) {
				// only the password is saved and it is the same as cloud
				doNotUpdate = true;
			} else if (!TextUtils.isEmpty(savedUrl)
					&& savedUrl.equalsIgnoreCase(cloudUrl) // saved URL same as cloud
					&& !TextUtils.isEmpty(savedEmail)
					&& savedEmail.equalsIgnoreCase(cloudEmail) //saved email same as cloud
					&& !TextUtils.isEmpty(savedPwd)
					&& savedPwd.equalsIgnoreCase(cloudPwd)) { //saved pwd same as cloud
				doNotUpdate = true;
			} else if (TextUtils.isEmpty(savedUrl) && TextUtils.isEmpty(savedEmail) 
					&& TextUtils.isEmpty(savedPwd) && !TextUtils.isEmpty(cloudPwd)){
				doNotUpdate = true;	
			}
		} else {
			String cloudEmail = Common.getCloudEmail(prefs);
			String cloudPwd = Common.getCloudPwd(prefs);
			String savedEmail = Common.getTempEmail(prefs);
			String savedPwd = Common.getTempPwd(prefs);
			if (TextUtils.isEmpty(savedEmail) && !TextUtils.isEmpty(savedPwd)
					&& savedPwd.equalsIgnoreCase(cloudPwd)) {
				// only the password is saved and it is the same as cloud
				doNotUpdate = true;
			} else if (!TextUtils.isEmpty(savedEmail) 
					&& savedEmail.equalsIgnoreCase(cloudEmail) && !TextUtils.isEmpty(savedPwd) 
					&& savedPwd.equalsIgnoreCase(cloudPwd)) {
				doNotUpdate = true;
			} else if (TextUtils.isEmpty(savedEmail) && TextUtils.isEmpty(savedPwd) 
					&& !TextUtils.isEmpty(cloudPwd)) {
				doNotUpdate = true;
			}
		}
		
		return !doNotUpdate;
	}
	
	/**
	 * Does nothing when the form is incomplete. Otherwise it writes the URL (STE only), the email
	 * and the encrypted password to the temporary keys. If encryption throws, null is stored as
	 * the password. CloudAccess then reloads its credentials.
	 */
	private void saveTempAccountInfo() {
		if (isInputComplete()) {
			final String url = urlEditText.getText().toString().trim().toLowerCase();
			final String email = emailEditText.getText().toString().trim().toLowerCase();
			final String pwd = passwordEditText.getText().toString();
			
			String enc = null;
			try {
				enc = CipherHelper.getInstance(getApplicationContext()).encrypt(pwd);
			} catch (Exception ex) {
				if (logger.eable()) {
					logger.e("STELoginActivity::saveTempAccountInfo e:", ex);
				}
			}
			
			if (PolicyProvider.isSte()) {
				Common.setTempUrl(prefs, url);
			}
			Common.setTempEmail(prefs, email);
			Common.setTempPwd(prefs, enc);

			CloudAccess.getInstance(getApplicationContext()).loadCredentials(getApplicationContext());
		}
	}
	
	/**
	 * Called on successful sign-in. Empty temporary URL or email values leave the cloud values as
	 * they are. In STE mode the encrypted password is stored only when policy allows staying
	 * signed in and saving is on; otherwise the stored password is blanked and the value is kept
	 * in Common.pendingPassword.
	 */
	private void persistAccountInfo() {
		String saveUrl = Common.getTempUrl(prefs);
		String saveEmail = Common.getTempEmail(prefs);
		String savePwd = Common.getTempPwd(prefs);
		if (!TextUtils.isEmpty(saveUrl)) {
			Common.setCloudUrl(prefs, saveUrl);
		}
		if (!TextUtils.isEmpty(saveEmail)) {
			Common.setCloudEmail(prefs, saveEmail);
		}
		if (PolicyProvider.isSte()) {
			if (((StePolicy) PolicyProvider.getPolicy()).isStayLoginAllowed() && Common.getSaveAccount(prefs, true)) {
				Common.setCloudPwd(prefs, savePwd);
			} else {
				Common.setCloudPwd(prefs, "");
				Common.pendingPassword = savePwd;
			}
		} else {
			Common.setCloudPwd(prefs, savePwd);
		}
	}
	
	/**
	 * Blanks the stored password at most once per pending flag. Paths that set the flag to false
	 * beforehand keep the password.
	 */
	final void clearPwdOnce() {
		if (pwdClearPending) {
			Common.setCloudPwd(prefs, "");
			pwdClearPending = false;
		}
	}
	
	/**
	 * The credentials are persisted before MainActivity starts. This screen then finishes, and
	 * IS_AUTO_SIGNIN tells the main screen whether an automatic sign-in got here.
	 */
	private void goToMain() {
		persistAccountInfo();
		if (prefs == null) {
			prefs = Common.getSharedPreferences(STELoginActivity.this);
		}
		final Intent intent = new Intent(this, com.galsario.remote.MainActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putBoolean("IS_AUTO_SIGNIN", autoLoggingIn);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	/**
	 * The form is disabled and the progress dialog shown before the checks. The previous URL and
	 * email are read before saveTempAccountInfo overwrites the temporary keys, because they are
	 * what the comparison below needs. loginManager.checkState then starts the sign-in, whose
	 * result arrives through loginStateListener.
	 */
	final void loginServer() {
		if (logger.vable()) {
			logger.v("STELoginActivity::loginServer");
		}
		
		enableSigninView(false);	
		showDialog(DIALOG_PROGRESS);
		
		if (!isInputComplete()) {
			if (logger.vable()) {
				logger.v("STELoginActivity::loginServer Account info incompleted!");
			}
			return;				
		}
		
		if (PolicyProvider.isSte()) {
			CloudAccess.getInstance(getApplicationContext()).resetFlags();
			
			final String url = urlEditText.getText().toString().trim();
			final String email = emailEditText.getText().toString().trim();
			
			lastLoginUrl = Common.getTempUrl(prefs);
			lastLoginEmail = Common.getTempEmail(prefs);
			if (TextUtils.isEmpty(lastLoginUrl)) {
				lastLoginUrl = Common.getCloudUrl(prefs);
				lastLoginEmail = Common.getCloudEmail(prefs);
			}
			
			StePolicy policy = (StePolicy) PolicyProvider.getPolicy();
			// isInputComplete has already lowercased the URL field. A different server resets
			// policy state with false, and the same server with a different email resets it with
			// true. Both clear the loaded and applied policy flags, so policy is fetched again.
			if (url.compareToIgnoreCase(lastLoginUrl) != 0) {
				// login to a different sc, clear previous policy status
				policy.resetPolicyState(false, getApplicationContext());
				Common.policyLoaded = false;
				Common.policyApplied = false;
				
				if (logger.dable()) {
					logger.d("LoginServer() -- login different sc, clear previous policy status... ");
				}
			} else if (url.compareToIgnoreCase(lastLoginUrl) == 0 && email.compareToIgnoreCase(lastLoginEmail) != 0) {
				// login to a different user, clear previous policy status
				policy.resetPolicyState(true, getApplicationContext());
				Common.policyLoaded = false;
				Common.policyApplied = false;
				
				if (logger.vable()) {
					logger.v("LoginServer() -- login different account, clear previous policy status... ");
				}
			}	
		}
		
		saveTempAccountInfo();
		loginManager.checkState();
	}

	/**
	 * Cancels any running activation task before refreshing the login state. enableUI is true only
	 * for the progress dialog's cancel button (message 2).
	 */
	private void logoutServer(boolean enableUI) {
		if (logger.vable()) {
			logger.v("STELoginActivity::logoutServer");
		}
		
		if (enableUI) {
			enableSigninView(true);
		}
		
		if (cloudAccessTask != null) {
			cloudAccessTask.cancel();
			cloudAccessTask = null;
		}	
		loginManager.refreshState();
	}
	
	/**
	 * Compares the temporary and cloud email and encrypted password exactly, with case taken into
	 * account.
	 */
	private boolean isSavedAccountSame() {
		final String savedEmail = Common.getTempEmail(prefs);
		final String savedPwd = Common.getTempPwd(prefs);
		final String cloudEmail = Common.getCloudEmail(prefs);
		final String cloudPwd = Common.getCloudPwd(prefs);
		return (savedEmail.equals(cloudEmail) && savedPwd.equals(cloudPwd));
	}
	
	/**
	 * True when no cloud password is stored, or when the temporary email differs from the cloud
	 * email.
	 */
	private boolean isSavedPasswordMissing() {
		final String savedEmail = Common.getTempEmail(prefs);
		final String cloudEmail = Common.getCloudEmail(prefs);
		return (TextUtils.isEmpty(Common.getCloudPwd(prefs)) || !savedEmail.equals(cloudEmail));
	}
	
	public void clickSignIn() {
		signInButton.performClick();
	}
	
	/** The proxy credentials are stored (ProxyAuthDialog); the sign-in is tried again with them. */
	public void onProxyAuthorized() {
		clickSignIn();
	}

	/**
	 * Legacy managed dialogs: each id is built here once and then reused. Text that changes per
	 * showing is set in onPrepareDialog.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id, final Bundle bundle) {
        Dialog dialog = null;
        switch (id) {
		case DIALOG_PROGRESS: {
			// setup progress dialog for login process
			BusyProgressDialog progressDialog = new BusyProgressDialog(this);
			progressDialog.setMessage(getString(R.string.oobe_login_diag_title));
			progressDialog.setIndeterminate(true);
			// The cancel button carries handler message 2, which the dialog sends when tapped.
			// That logs out and re-enables the form.
			progressDialog.setCancelable(false);

			// set the cancel button and its listener
			progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.cancel_button), uiHandler.obtainMessage(2));
			dialog = progressDialog;
		}
			break;
		case DIALOG_NETWORK_ERROR:
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle(getString(R.string.oobe_login_diag_err_title_ste))
			.setMessage(getString(R.string.oobe_login_diag_network_err_text))
			.setCancelable(true)
			.setNegativeButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Confirming an error clears the stored password only if pwdClearPending is
					// still set.
					clearPwdOnce();
				}
			});
			dialog = builder.create();
			break;
		case DIALOG_RESET_CONFIRM:
			dialog = new AlertDialog.Builder(this)
			.setTitle(getString(R.string.oobe_reset_dialog_waring_ste))
			.setMessage(getString(R.string.oobe_reset_dialog_desc))
			.setCancelable(true)
			.setNegativeButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();
			break;
		case DIALOG_RESET_FAILED:
			dialog = new AlertDialog.Builder(this)
			.setTitle(getString(R.string.oobe_reset_dialog_fail))
			.setMessage(getString(R.string.oobe_reset_dialog_fail_desc))
			.setCancelable(true)
			.setNegativeButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();
			break;
		case DIALOG_INFO_PANEL:
			dialog = new WhatIsDialog(STELoginActivity.this);
			whatIsDialog = dialog;
			break;
		case DIALOG_LOGIN_TIMEOUT:
			String title = "";
            String message = "";
			if (PolicyProvider.isSte()) {
				title = getString(R.string.oobe_login_diag_err_title_ste);
				message = getString(R.string.cloud_access_timeout_text);
			} else {
				title = getString(R.string.oobe_logintimeout_diag_title);
				message =getString(R.string.oobe_logintimeout_diag_err_desc);
			}
			final AlertDialog alertDialog = new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(message)
			.setCancelable(true)
			.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
				// Retry treats the timed-out sign-in as done and continues through onLogined. The
				// other button re-enables the form and refreshes state.
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					onLogined();
				}
			})
			.setNegativeButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					pwdClearPending = false;
					enableSigninView(true);
					loginManager.refreshState();
				}
			}).create();
			
			// allowRetry is read on every showing, so one reused dialog can hide the retry button
			// and relabel the other button as OK.
			alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {	
				@Override
				public void onShow(DialogInterface dlg) {
					((AlertDialog)dlg).getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(allowRetry ? View.VISIBLE : View.GONE);
					((AlertDialog)dlg).getButton(DialogInterface.BUTTON_NEGATIVE).setText(allowRetry ? getString(R.string.cancel_button) : getString(R.string.ok_button));
				}
			});
			dialog = alertDialog;
			//need to fill message
			break;
		case DIALOG_FORGOT_PASSWORD:
			dialog = new AlertDialog.Builder(this)
			.setTitle(getString(R.string.oobe_login_forgot))
			.setMessage(getString(R.string.oobe_forget_pwd_text_ste))
			.setCancelable(true)
			.setNegativeButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();
			break;
		case DIALOG_NOT_ALLOWED: 
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.oobe_login_diag_not_allow_title)
			.setMessage(getString(R.string.oobe_login_diag_not_allow_text))
			.setCancelable(true)
			.setNegativeButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();
			
			break;
		case DIALOG_CERT_ERROR:
		{
			// The STE listener applies the user's choice (in IgnoreCertListener) and then signs in
			// again. In other modes the dialog gets no listener.
			IgnoreCertListener certListener = new IgnoreCertListener() {		
				@Override
				public void onClick(DialogInterface dialog, int which) {
					super.onClick(dialog, which);
					loginServer();
				}
			};
			dialog = new CertErrorDialog(STELoginActivity.this, (PolicyProvider.isSte() ? certListener : null));
		}
			break;
		case DIALOG_ACTIVATE_ERROR:
			dialog = new AlertDialog.Builder(this)
			.setTitle(getString(R.string.activate_diag_err_title))
			.setMessage(getString(R.string.activate_diag_err_title))
			.setCancelable(true)
			.setNegativeButton(getString(R.string.ok_button),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Confirming an activation error reopens activation and clears the
							// password field first.
							openActivateDevice(true);
						}
			}).create();
			break;
		case DIALOG_ACTIVATE_SUCCESS:
			String dispEmail = Common.getTempEmail(prefs);
			String text2 = String.format(getString(R.string.activate_diag_success_text), dispEmail);
			
			dialog = new AlertDialog.Builder(this)
			.setTitle(getString(R.string.activate_diag_success_title))
			.setMessage(text2)
			.setCancelable(true)
			.setNegativeButton(getString(R.string.ok_button), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Only status 200 moves on to setting a password. A 202 just clears
							// the password field.
							if (HttpStatus.SC_OK == apiState) {
								openInitPasswordScreen(false);
							} 
							passwordEditText.setText("");
						}
			}).create();
			break;
		case DIALOG_STE_URL_INVALID:
			// Built only in STE mode; otherwise this id yields no dialog.
			if (PolicyProvider.isSte()) {
				dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.oobe_login_diag_err_title_ste))
				.setMessage(getString(R.string.oobe_input_galsario_center_err_dec))
				.setCancelable(true)
				.setNegativeButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						urlEditText.requestFocus();
					}
				}).create();
			}
			break;
		case 17:
			dialog = new ProxyAuthDialog(this);
			break;
		default:
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
		super.onPrepareDialog(id, dialog, bundle);
        String message = "";
        switch (id) {
		// Each showDialog call for DIALOG_NETWORK_ERROR passes a bundle with "message", which is
		// read here. STE failures are also reported to TrackingAgent.
		case DIALOG_PROGRESS:
			((BusyProgressDialog) dialog).prepare(dialog, bundle);
			break;
		case DIALOG_NETWORK_ERROR:
			message = bundle.getString("message");
			if (PolicyProvider.isSte()) {
				TrackingAgent.postEntry(getApplicationContext(), "Error", "Login Fail", message);
			}
			((AlertDialog) dialog).setMessage(message);
			break;
		// Makes links in the not-allowed message clickable.
		case DIALOG_NOT_ALLOWED:
			TextView textView = (TextView) dialog.findViewById(android.R.id.message);
			if (textView != null) {
				Linkify.addLinks(textView, Linkify.ALL);
				textView.setAutoLinkMask(Linkify.ALL);
			}
			break;
		case DIALOG_CERT_ERROR:
			((CertErrorDialog) dialog).setErrorMessage(bundle);
			break;
		case DIALOG_LOGIN_TIMEOUT:
			//fill message
			final AlertDialog ad = (AlertDialog)dialog;
			
			// STE always shows the timeout text. Other modes put any user notification above a
			// message that depends on allowRetry.
			if (PolicyProvider.isSte()) {
				message = getString(R.string.cloud_access_timeout_text);
				TrackingAgent.postEntry(getApplicationContext(), "Error", "Login Fail", message);
				ad.setMessage(message);
			} else {
					
				String notice = null;
				if (UserSession.hasNotification()) {
					notice = UserSession.getUser().getNotification().getInfo().getText();
				}
				
				if (allowRetry) {
					message = getString(R.string.oobe_logintimeout_diag_err_desc);
				} else {
					message = getString(R.string.oobe_logintimeout_firsttime_diag_err_desc);
				}
				
				if (notice != null) {
					ad.setMessage(notice + "\n" + message);
				} else {
					ad.setMessage(message);
				}
			}
			
			break;
		case DIALOG_ACTIVATE_ERROR:
			// The dialog keeps its built-in title text unless the listener stored a non-empty
			// errorMessage.
			if (!TextUtils.isEmpty(errorMessage)) {
				((AlertDialog) dialog).setMessage(errorMessage);
				
				if (PolicyProvider.isSte()) {
					TrackingAgent.postEntry(getApplicationContext(), "Error", "Activate Fail", errorMessage);
				}
			}
			
			break;
		case DIALOG_ACTIVATE_SUCCESS:
			String dispEmail = Common.getTempEmail(prefs);
			String text2 = String.format(getString(R.string.activate_diag_success_text), dispEmail);
			((AlertDialog) dialog).setMessage(text2);
			break;
		case 17:
			// Overwrites the TYPE of 1 set by handleLogoutResult with 2 before preparing the proxy
			// dialog.
			bundle.putInt("TYPE", 2);
			((ProxyAuthDialog) dialog).prepareDialog(bundle);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The observer is added here and removed in onStop, so login updates are delivered only while
	 * the activity is started.
	 */
	@Override
	protected void onStart() {	
		super.onStart();
		
		logger.v("STELoginActivity::onStart");
		ActivityTracker.onActivityStart(this);
		
		loginManager.addObserver(loginStateListener);
		ViewUtil.updateScreenSize(getWindowManager().getDefaultDisplay(), getApplicationContext());
	}	
	
	@Override
	public void onStop() {
		super.onStop();
		if (logger.vable()) {
			logger.v("STELoginActivity::onStop");
		}
		ActivityTracker.onActivityStop(this);
		loginManager.removeObserver(loginStateListener);
	}

	/**
	 * Changes the panel background to suit the new orientation, and shows the info dialog again if
	 * it was visible.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		LinearLayout llContent = (LinearLayout) findViewById(R.id.frame_content_panel);

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			llContent.setBackgroundResource(R.drawable.oobe_pannel_bg);
		} else {
			llContent.setBackgroundResource(R.drawable.oobe_pannel_bg_l);
		}
		
		// show the info dialog again if it was showing
		try {
			if (whatIsDialog != null) {
				if (whatIsDialog.isShowing()) {
					showDialog(DIALOG_INFO_PANEL);
				} 
			}
		} catch (Exception e) {
			
		}
	}
	
	private void enableInputView(boolean enabled) {
		if (logger.vable()) {
			logger.v("STELoginActivity::enableInputView enable:" + enabled);
		}
		urlEditText.setEnabled(enabled);
		emailEditText.setEnabled(enabled);
		passwordEditText.setEnabled(enabled);
	}
	
	/**
	 * Enabling still keeps the button disabled until the input is complete. The button label is
	 * set back to sign-in in both cases.
	 */
	final void enableSigninView(boolean enabled) {
		if (logger.vable()) {
			logger.v("STELoginActivity::enableSigninView enable:" + enabled);
		}
		
		if (enabled && !isInputComplete()) {
			signInButton.setEnabled(false);
			signInButton.setClickable(false);
		} else {
			signInButton.setEnabled(enabled);
			signInButton.setClickable(enabled);
		}
		
		enableInputView(enabled);
		signInButton.setText(R.string.oobe_login_button);
	}

	/**
	 * The reverse of enableSigninView: the button acts as sign-out and the fields are locked while
	 * it is enabled.
	 */
	private void enableSignoutView(boolean enabled) {
		if (logger.vable()) {
			logger.v("STELoginActivity::enableSignoutView enable:" + enabled);
		}
		signInButton.setEnabled(enabled);
		signInButton.setClickable(enabled);
		enableInputView(!enabled);
		signInButton.setText(R.string.oobe_logout_button);
	}
	
	/**
	 * An STE sign-in with a one-time password goes to the set-password screen, which also finishes
	 * this activity. Every other sign-in goes to the main screen.
	 */
	final void onLogined() {
		if (logger.vable()) {
			logger.v("STELoginActivity::onLogined");
		}
		
		if(PolicyProvider.isSte()) {
			if (CloudAccess.getInstance(getApplicationContext()).oneTimePassword) {
				if (logger.dable()) {
					logger.d("Login using OTP..");
				}
				openInitPasswordScreen(true);
				try {
					dismissDialog(DIALOG_PROGRESS);
				} catch (Exception ex) {}
			} else {
				goToMain();
			}
		} else {
			goToMain();
		}
	}

	/**
	 * Routes on the agent's result code. 0 and 1 may start automatic sign-in; 5 shows the proxy
	 * dialog; 3 shows not-allowed; 6 handles a timeout; 9 handles activation; 10 to 12 show the
	 * certificate dialog. Any other code shows its error text, or a code-specific message when
	 * that text is empty.
	 */
	private void handleLogoutResult(int errCode, String errInfo) {
		if (logger.vable()) {
			logger.v("STELoginActivity::onLogouted");
		}
		
		CloudAccess cloudAccess = CloudAccess.getInstance(getApplicationContext());
		// Skips this dismiss and re-enable in exactly one case: STE, code 9, no one-time password,
		// no daFlow and no launch URL. That is the case that goes on to startCloudAccessTask.
		if(!PolicyProvider.isSte() || errCode != 9 || cloudAccess.oneTimePassword || cloudAccess.daFlow || hasLaunchUrl) {
			try {
				dismissDialog(DIALOG_PROGRESS);
			} catch (Exception ex) {}
			enableSigninView(true);
		}
		
		autoLoggingIn = false;
		switch (errCode) {
		case 0:
		case 1:
			if (needAutoLogin) {
				autoLoginIfNeeded();
			}
			break;
		case 5:
			Bundle b = new Bundle();
			b.putInt("TYPE", 1);
			showDialog(17, b);
			break;
		case 3:
			try {
				showDialog(DIALOG_NOT_ALLOWED);
			} catch (Exception ex) { }
			break;
		case 6:
			// When the temporary account differs from the stored one and a cloud password exists,
			// the error is shown as a network error that keeps the password. Otherwise the timeout
			// dialog is used, with retry only if policy allows it and a cloud password is stored.
			if (!isSavedAccountSame() && !isSavedPasswordMissing()) {
				pwdClearPending = false;
				
				Bundle b6 = new Bundle();
				String message6 = (TextUtils.isEmpty(errInfo)) ? getString(R.string.cloud_access_timeout_text) : errInfo;
				b6.putString("message", message6);
				
				try {
					showDialog(DIALOG_NETWORK_ERROR, b6);
				} catch (Exception ex) { }
			} else {
				allowRetry = (PolicyProvider.getPolicy().isTimeoutRetryAllowed() && !isSavedPasswordMissing());
				showDialog(DIALOG_LOGIN_TIMEOUT);
			}
			break;
			
			
		case 9:
			if (PolicyProvider.isSte()) {
				if (logger.dable()) {
					logger.d("Need activate -- OTP=" + cloudAccess.oneTimePassword);
				}
				
				// Activation is routed in order: a one-time password goes to the set-password
				// screen, daFlow goes to device activation, and no launch URL starts the
				// activation task. A launch URL with a preset password goes to the set-password
				// screen.
				if (cloudAccess.oneTimePassword) {
					openInitPasswordScreen(false);
				} else if(cloudAccess.daFlow) {
					openActivateDevice(false);
				} else if (!hasLaunchUrl) {
					startCloudAccessTask();
				}  else if(hasLaunchUrl && !TextUtils.isEmpty(launchBean.getPresetPassword())) {
					openInitPasswordScreen(false);
				}
			}
			break;
		
		case 10:
		case 11:
		case 12:
		{
			Bundle b2 = new Bundle();
			b2.putInt("CERT_ERR_CODE", errCode);
			try {
				showDialog(DIALOG_CERT_ERROR, b2);
			} catch (Exception ex) { }	
		}
			break;
		default:
		{
			String message;
			if (!TextUtils.isEmpty(errInfo)) {
				message = errInfo;
			} else {
				switch (errCode) {
				case 2:
					message = getString(R.string.oobe_login_diag_account_not_existed);
					break;
				case 14:
					message = getString(R.string.connect_pwd_wrong_tilte);
					break;
				case 15:
					message = getString(R.string.oobe_login_diag_account_disabled);
					break;
				default:
					message = getString(R.string.oobe_login_diag_err_text);
					break;
				}
			}
				
			Bundle bundle = new Bundle();
			bundle.putString("message", message);
			
			try {
				showDialog(DIALOG_NETWORK_ERROR, bundle);
			} catch (Exception ex) { }
		}
			break;
		}
	}
	
	/**
	 * Saves the current input to the temporary keys first.
	 */
	final void openActivateDevice(boolean bClearPassWd) {
		saveTempAccountInfo();
		if(bClearPassWd) {
			passwordEditText.setText("");
		}
		
		Intent openURL = new Intent();
		openURL.setClass(getApplicationContext(), com.galsario.remote.cloud.portal.ActivateDeviceActivity.class);
		startActivity(openURL);
	}
	
	/**
	 * Saves the current input to the temporary keys first, then forwards the launch bean.
	 */
	private void openActivateDeviceWithBean() {
		saveTempAccountInfo();
		Intent openURL = new Intent();
		openURL.setClass(getApplicationContext(), com.galsario.remote.cloud.portal.ActivateDeviceActivity.class);
		Bundle bundle = new Bundle(); 
		bundle.putSerializable("STE_URL_BEAN", launchBean);
		openURL.putExtras(bundle);
		startActivity(openURL);
	}
	
	
	/**
	 * A launch URL outside daFlow forwards the bean only when it has a preset password. Otherwise
	 * the trimmed password field goes along as ONE_TIME_PWD, together with CA_LOGGED. This
	 * activity finishes in every case.
	 */
	public void openInitPasswordScreen(Boolean isLoggedByCA) {
		final Intent openInitPWD = new Intent();
		openInitPWD.setClass(getApplicationContext(), InitPasswordActivity.class);
		if (!(CloudAccess.getInstance(getApplicationContext()).daFlow) && hasLaunchUrl) {
			if(!TextUtils.isEmpty(launchBean.getPresetPassword())){
				Bundle bundle = new Bundle(); 
				bundle.putSerializable("STE_URL_BEAN", launchBean);
				openInitPWD.putExtras(bundle);
			}
			startActivity(openInitPWD);
		} else {
			String oneTimePwd = passwordEditText.getText().toString().trim();
			if (!TextUtils.isEmpty(oneTimePwd)) {
				Bundle bundle = new Bundle(); 
				bundle.putString("ONE_TIME_PWD", oneTimePwd);
				bundle.putBoolean("CA_LOGGED", isLoggedByCA);
				openInitPWD.putExtras(bundle);
				startActivity(openInitPWD);
			} else {
				startActivity(openInitPWD);
			}
		}	
		
		finish();
	}
	
	/**
	 * Sends the temporary email encoded by Common.encodeEmail and the SHA-1 hex of the password
	 * field's bytes in the platform default charset. The result comes back through
	 * cloudAccessListener and handler message 5. Exceptions are only printed.
	 */
	private void startCloudAccessTask() {
		try {
			final String email = Common.getTempEmail(prefs);
			final String password = passwordEditText.getText().toString();
			
			byte[] sha1Pwd = Digests.sha1(password.getBytes());
			String newPassword = AesCrypto.bytesToHex(sha1Pwd);
			final String encodeStr = Common.encodeEmail(email);
			cloudAccessTask = cloudAccessManager.createTask(101, encodeStr, newPassword, SystemInfo.getDeviceName());	
			cloudAccessTask.setStatusListener(cloudAccessListener);
			cloudAccessTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * ST_LOGIN and ST_LOGOUT close the progress dialog before moving on. ST_DOING_LOGIN locks the
	 * form and shows progress, and ST_UNKNOWN asks the manager to reset.
	 */
	private void updateView(Bundle bundle) {
		final State state = (State) bundle.getSerializable("state");
		final int errCode = bundle.getInt("errCode");
		final String errInfo = bundle.getString("errInfo");
				
		if (logger.vable()) {
			logger.v("STELoginActivity::updateView state:" + state);
		}
		
		switch (state) {
		case ST_LOGIN:
			try {
				dismissDialog(DIALOG_PROGRESS);
			} catch (Exception ex) { }
			enableSignoutView(true);
			onLogined();
			break;
		case ST_LOGOUT:
			try {
				dismissDialog(DIALOG_PROGRESS);
			} catch (Exception ex) { }
			enableSigninView(true);
			handleLogoutResult(errCode, errInfo);
			break;
		case ST_DOING_LOGIN:
			enableSigninView(false);
			showDialog(DIALOG_PROGRESS);
			break;
		case ST_UNKNOWN:
			loginManager.resetState();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Keeping needAutoLogin stops a recreated activity from signing in automatically a second
	 * time. errorMessage keeps the activation error text.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("error_message", errorMessage);
		outState.putBoolean("bNeedAutoLogin", needAutoLogin);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		errorMessage = savedInstanceState.getString("error_message");
		needAutoLogin = savedInstanceState.getBoolean("bNeedAutoLogin");
		super.onRestoreInstanceState(savedInstanceState);
	}
}
