/*
 * Shows the stored cloud account's email, decrypted password and, for STE, server URL as read-only
 * fields. It also offers buttons to reconnect or sign out and optional links to the feature shop
 * and account info. onCreateView inflates the layout, and onActivityCreated then fetches the
 * LoginStateManager, looks up views through the activity in bindViews and fills them in initView;
 * bindViews must come first because initView uses the fields it sets. Between onStart and onStop a
 * LoginStateObserver is registered, and each state change is posted to the UI thread as an
 * UpdateViewRunnable.
 */
package com.galsario.remote.preference.pad;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud.portal.FeatureChecker;
import com.galsario.remote.cloud.portal.UserSession;
import com.galsario.remote.crypto.CipherHelper;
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

public class FragmentGalsarioAccount extends Fragment {

    final static StLogger LOG = StLogger.instance("ST-Main", 3);

    /**
     * Static, so it is shared by all instances; it is reassigned in each onActivityCreated, which
     * runs before onStart uses it.
     */
    static LoginStateManager loginManager;

    /**
     * Shared preferences loaded in initView; the sign-out listener clears the credentials stored
     * in them.
     */
    SharedPreferences preferences = null;

    private EditText emailText;

    private EditText passwordText;

    TextView logStatView;

    Button reconnectButton;
    
    ProgressBar reconnectProgress;
    
    Button signOutButton;

    LinearLayout featureShopLink;

    LinearLayout accountInfoLink;

    /**
     * Looked up in bindViews only for STE, so both stay null otherwise.
     */
    private TableRow steUrlRow = null;
    private EditText steUrlText = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        if (LOG.vable()) {
            LOG.v("FragmentGalsarioAccount::onActivityCreated");
        }

        super.onActivityCreated(savedInstanceState);

        loginManager = LoginStateManager.getInstance(getActivity()
                .getApplicationContext());

        if (!ViewUtil.isTablet(getActivity())) {
            ActionBar actionBar = getActivity().getActionBar();
            if (PolicyProvider.isSte()) {
                actionBar.setTitle(R.string.settings_header_galsario_account_ste);
            } else {
                actionBar.setTitle(R.string.settings_header_galsario_account);
            }
        }

        bindViews();
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (LOG.vable()) {
            LOG.v("FragmentGalsarioAccount::onCreateView");
        }

        View root = inflater.inflate(R.layout.settings_galsario_account, container, false);

        ViewUtil.setupFragmentView(root, getActivity());

        return root;
    }

    private void bindViews() {
        // Views are found through the activity rather than this fragment's root, so they must
        // already be in the activity's view hierarchy when this runs.
        emailText = (EditText) getActivity().findViewById(R.id.email_text);
        passwordText = (EditText) getActivity().findViewById(R.id.password_text);
        logStatView = (TextView) getActivity().findViewById(R.id.log_stat);
        reconnectButton = (Button) getActivity().findViewById(R.id.reconnect_button);
        reconnectProgress = (ProgressBar) getActivity().findViewById(R.id.reconnect_progressBar);
        signOutButton = (Button) getActivity().findViewById(R.id.sign_out_btn);
        
        featureShopLink = (LinearLayout) getActivity().findViewById(R.id.featureshop_link);

        accountInfoLink = (LinearLayout) getActivity().findViewById(R.id.accountifo_link);

        if (PolicyProvider.isSte()) {
            steUrlRow = (TableRow) getActivity().findViewById(R.id.sc_url_ste);
            steUrlText = (EditText) getActivity().findViewById(R.id.sc_url_text);
        }
    }

    private void initView() {
        preferences = Common.getSharedPreferences((Context) getActivity());

        String email = Common.getCloudEmail(preferences);

        String encryptedPassword = Common.getCloudPwd(preferences);

        // For STE, an empty stored password falls back to Common.DEFAULT_PASSWORD before
        // decryption.
        if (PolicyProvider.isSte() && TextUtils.isEmpty(encryptedPassword)) {
            encryptedPassword = Common.DEFAULT_PASSWORD;
        }

        String password = null;
        // Decryption runs only for a non-empty value; if it throws, the error is logged and
        // password stays null, which leaves the field empty.
        if (!TextUtils.isEmpty(encryptedPassword)) {
            try {
                password = CipherHelper.getInstance(getActivity().getApplicationContext()).decrypt(
                        encryptedPassword);
            } catch (Exception ex) {
                if (LOG.eable()) {
                    LOG.e("FragementGalsarioAccount::initView ", ex);
                }
            }
        }

        emailText.setText(email);
        passwordText.setText(password);

        // Both fields are display-only: disabled and unfocusable, so the stored credentials cannot
        // be edited here.
        emailText.setEnabled(false);
        passwordText.setEnabled(false);
        emailText.setFocusable(false);
        passwordText.setFocusable(false);

        if (PolicyProvider.isSte()) {
            String serverUrl = Common.getCloudUrl(preferences);
            steUrlRow.setVisibility(View.VISIBLE);
            steUrlText.setText(serverUrl);
            steUrlText.setEnabled(false);
            steUrlText.setFocusable(false);
        } else {
            // steUrlRow is bound only for STE, so this check keeps other builds from dereferencing
            // null.
            if (steUrlRow != null) {
                steUrlRow.setVisibility(View.GONE);
            }
        }

        reconnectButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reconnect only asks loginManager to check the state; this screen reacts to
                // changes through loginStateListener.
                loginManager.checkState();
            }
        });

        signOutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-out clears stored credentials, signs out and goes back to the sign-in
                // screen rather than updating this page.
                Common.clearCredentials(preferences, null);
                loginManager.updateState();
                Common.returnToLogin(getActivity(), true);
            }
        });
        // With the text fields unfocusable, focus starts on the sign-out button.
        signOutButton.requestFocus();
        
        // The feature shop link is shown only when the edition policy enables it; otherwise it is
        // hidden and gets no listener.
        if (PolicyProvider.getPolicy().isFeatureShopEnabled()) {
            featureShopLink.setVisibility(View.VISIBLE);
            
            featureShopLink.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both network connectivity and a login that is not needed are required; if
                    // either check fails, the activity's dialog 27 is shown instead of the shop.
                    if (NetworkHelper.isNetworkConnected(featureShopLink
                            .getContext()) && !LoginStateManager.needLogin()) {
                        Intent intent = new Intent(getActivity(),
                                IAPShopViewPagerActivity.class);
                        startActivity(intent);
                    } else {
                        getActivity().showDialog(27);
                    }
                }
            });
        } else {
            featureShopLink.setVisibility(View.GONE);
        }
        
        // The account info link depends on FeatureChecker reporting the TP feature and uses the
        // same connectivity and login check as the shop link.
        if (FeatureChecker.getInstance().hasTpFeature()) {
            accountInfoLink.setVisibility(View.VISIBLE);
            
            accountInfoLink.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkHelper.isNetworkConnected(accountInfoLink
                            .getContext()) && !LoginStateManager.needLogin()) {
                        // The cast requires the host activity to be a PreferenceActivity; the
                        // panel is opened by fragment class name, with no arguments and the
                        // account info title.
                        PreferenceActivity preferenceActivity = (PreferenceActivity) getActivity();
                        preferenceActivity.startPreferencePanel(
                                "com.galsario.remote.preference.pad.FragmentAccountInfo",
                                null, R.string.settings_header_account_info, null , null, 0);
                    } else {
                        getActivity().showDialog(27);
                    }
                }
            });
        } else {
            accountInfoLink.setVisibility(View.GONE);
        }

    }

    /**
     * Picks one of three cases: the session's own notification text with the normal icon, a
     * default message with the fatal icon when login is needed, or a hidden hint when neither
     * applies. If both a notification and a needed login hold, the session notification wins.
     */
    final void showNotification() {
        if (LOG.vable()) {
            LOG.v("FragmentGalsarioAccount::showNotification");
        }
        
        if (UserSession.hasNotification()) {
            String msg = UserSession.getUser().getNotification().getInfo().getText();
            
            getActivity().findViewById(R.id.notification_hint).setVisibility(View.VISIBLE);
            ((TextView) getActivity().findViewById(R.id.notification_msg)).setText(msg);
            ((ImageView) getActivity().findViewById(R.id.notification_icon)).setImageResource(R.drawable.user_notification_hint);
        } else if (LoginStateManager.needLogin()) {
            String msg = getResources().getString(R.string.settings_notification_default);
            
            getActivity().findViewById(R.id.notification_hint).setVisibility(View.VISIBLE);
            ((TextView) getActivity().findViewById(R.id.notification_msg)).setText(msg);
            ((ImageView) getActivity().findViewById(R.id.notification_icon)).setImageResource(R.drawable.user_notification_hint_fatal);
        } else {
            getActivity().findViewById(R.id.notification_hint).setVisibility(View.GONE);
        }
    }

    /**
     * Observer kept in a field so the same instance is added in onStart and removed in onStop.
     */
    private LoginStateObserver loginStateListener = new LoginStateObserver() {

        @Override
        protected void onLoginStateChanged(LoginAgent loginAgent,
                STLoginState.State state) {
            if (LOG.vable()) {
                LOG.v("FragmentGalsarioAccount::onStateChanged state:"
                        + state);
            }
            // Posted with runOnUiThread so the view update runs on the UI thread whichever thread
            // reports the change; UpdateViewRunnable gets this fragment and the new state.
            getActivity().runOnUiThread(new UpdateViewRunnable(FragmentGalsarioAccount.this, state));
        }
    };

    @Override
    public void onStart() {
        if (LOG.vable()) {
            LOG.v("FragmentGalsarioAccount::onStart");
        }
        super.onStart();
        // Registration is paired with removal in onStop, so only a started fragment receives state
        // changes.
        loginManager.addObserver(loginStateListener);
    }

    @Override
    public void onStop() {
        if (LOG.vable()) {
            LOG.v("FragmentGalsarioAccount::onStop");
        }
        super.onStop();
        loginManager.removeObserver(loginStateListener);
    }

    

}
