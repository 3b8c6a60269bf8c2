/*
 * Hosts the in-app purchase shop screen, where an IapShopViewPager presenter builds the view and
 * runs the queries, and the activity wires the title bar, lifecycle, dialogs and purchase
 * callbacks to it. The shared FeatureShop reports purchase outcomes through purchaseListener,
 * which is registered in onCreate and cleared in onDestroy, and it also gets first look at
 * activity results. Per-user preferences record whether the referral dialog was prepared and
 * whether the shop was ever closed, and onBackPressed reads both to choose between showing the
 * referral dialog and leaving. Managed dialogs 28, 29 and 30 are built in onCreateDialog and
 * refreshed on each show in onPrepareDialog.
 */
package com.galsario.remote.iap;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.dialog.AuthFailedDialog;
import com.galsario.remote.dialog.ReferralDialog;
import com.galsario.remote.dialog.SubscriptionDialog;
import com.galsario.remote.iap.common.FeatureShop;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

public class IAPShopViewPagerActivity extends Activity {
    private static final String LOG_TAG = "ST-View";
    private static final StLogger LOG = StLogger.instance(LOG_TAG, 3);

    /**
     * Stored in preferences by ordinal, so the constant order fixes the saved values: 0 invisible,
     * 1 visible, 2 shown; reordering the constants would change what stored ints mean.
     */
    public enum REFERRAL_SHOWN_STATE {
        REFERRAL_ICON_INVISIBLE, REFERRAL_ICON_VISIBLE, REFERRAL_SHOWN
    }

    /**
     * Set to true the first time this activity is destroyed; until then onBackPressed treats the
     * shop as never seen.
     */
    private static final String FIRST_SHOWN_KEY = "SP_KEY_IAP_FIRST_SHOWN";
    /**
     * Holds a REFERRAL_SHOWN_STATE ordinal in the per-user preferences.
     */
    public static final String REFERRAL_SHOWN_KEY = "SP_KEY_AAP_REFERRAL_SHOWN_ST";

    public static final String AUTO_SHOW_REFERRAL_EXTRA = "AUTO_SHOW_REFERRAL";
    public static final String NEED_AAP_FOR_RELAY_EXTRA = "NEED_AAP_FOR_RELAY";

    /**
     * Only written by setReferralIconVisible; the pre-Honeycomb branch there maps it to the
     * referral button's visibility.
     */
    private boolean referralIconVisible = true;
    private CloudAccess cloud;
    private SharedPreferences prefs;

    /**
     * Owns the shop view and its queries; released and set to null in onDestroy.
     */
    IapShopViewPager presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Every purchase outcome from the shared shop is routed to purchaseListener until
        // onDestroy clears it.
        FeatureShop.getInstance().setOnPurchaseDoneListener(purchaseListener);

        // Whenever the presenter rebuilds its content, this override installs a freshly created
        // view as the activity's content, replacing the one setupView set.
        presenter = new IapShopViewPager(getApplicationContext(), this) {
            @Override
            protected void createContent() {
                super.createContent();
                IAPShopViewPagerActivity.this.setContentView(presenter.createView());
            }
        };

        setupView();

        cloud = CloudAccess.getInstance(getApplicationContext());
        prefs = Common.getUserPreferences(getApplicationContext(), cloud.getUserName());
        // Every creation resets the state to REFERRAL_ICON_VISIBLE (1), overwriting a stored
        // REFERRAL_SHOWN (2), so onBackPressed sees the referral as shown only once dialog 30 has
        // been prepared during this activity's life.
        prefs.edit().putInt(REFERRAL_SHOWN_KEY, REFERRAL_SHOWN_STATE.REFERRAL_ICON_VISIBLE.ordinal()).commit();

        Bundle data = getIntent().getExtras();
        // Runs after prefs is assigned because preparing dialog 30 writes to prefs.
        if(data != null && data.getBoolean(AUTO_SHOW_REFERRAL_EXTRA)) {
            // referral dialog
            showDialog(30);
        }
    }

    private void setupView() {
        // Honeycomb and later put the referral button into a custom action bar view; older
        // versions use a custom window title holding an equivalent button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setContentView(presenter.createView());
            ActionBar bar = getActionBar();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                bar.setHomeButtonEnabled(true);
            }
            bar.setDisplayShowTitleEnabled(false);
            bar.setDisplayUseLogoEnabled(true);
            bar.setDisplayHomeAsUpEnabled(false);
            bar.setDisplayShowCustomEnabled(true);
            LayoutInflater mInflater = LayoutInflater.from(this);
            View customActionBarView = mInflater.inflate(R.layout.iap_actionbar_menu_layout, null);
            bar.setCustomView(customActionBarView);
            View v = customActionBarView.findViewById(R.id.menu_referral);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    showDialog(30);
                }
            });
            ViewUtil.setupActionBar(this, bar);
        } else {
            // The custom title feature must be requested before setContentView, and the title
            // layout can only be applied after it.
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
            setContentView(presenter.createView());
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                    R.layout.main_custom_title_iap);
            setupTitleBar();
        }

        // Restores presenter state from the launch extras, which may be null.
        presenter.restoreState(getIntent().getExtras());
    }

    /**
     * Wires the pre-Honeycomb custom title: the home area acts as back, and the referral button
     * opens dialog 30.
     */
    private void setupTitleBar() {
        LinearLayout btnHome = (LinearLayout) findViewById(R.id.title_bar_home);
        TextView txtTitle = (TextView) findViewById(R.id.title_bar_text);
        txtTitle.setText("");
        btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        View v = findViewById(R.id.b_menu_referral);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDialog(30);
            }
        });
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // Forwards to the presenter after every setContentView, including those triggered by the
        // createContent override.
        presenter.onContentChanged();
    }

    @Override
    protected void onStart() {
        if (LOG.vable())
            LOG.v("IAPShopActivity::onStart");

        // Queries start before super.onStart and stop before super.onStop, so they run only while
        // the activity is started.
        presenter.startQueries();
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (LOG.vable())
            LOG.v("IAPShopActivity::onStop");

        presenter.stopQueries();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and dropped, and the listener unregistered, so the shared
        // FeatureShop no longer reaches this activity through it.
        presenter.release();
        presenter = null;

        FeatureShop.getInstance().setOnPurchaseDoneListener(null);

        // The first-visit flag flips only here, so during the first visit back presses still see
        // firstIapShown as false.
        if (!prefs.getBoolean(FIRST_SHOWN_KEY, false)) {
            prefs.edit().putBoolean(FIRST_SHOWN_KEY, true).commit();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A purchase started from this screen answers here; the shop takes the result.
        if (!FeatureShop.getInstance().onActivityResult(requestCode, resultCode, data)) {
            // Falls back to default handling when the shop reports the result is not its own.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each callback forwards to the presenter: success updates the view, failure shows a dialog,
     * and a finished upload re-runs the features query.
     */
    private FeatureShop.OnPurchaseDoneListener purchaseListener = new FeatureShop.OnPurchaseDoneListener() {
        @Override
        public void onPurchaseSucceeded() {
            presenter.onPurchaseSuccess();
        }

        @Override
        public void onPurchaseFailed() {
            presenter.showPurchaseFailedDialog();
        }

        @Override
        public void onUploadSucceeded() {
            presenter.startFeaturesQuery();
        }
    };

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Managed dialogs are created once per id; any id other than 28, 29 or 30 yields null.
        Dialog item = null;
        switch (id) {
            // subscription dialog
            case 28:
                item = new SubscriptionDialog(this);
                break;
            // authentication failed dialog
            case 29:
                // Any button closes the dialog and finishes the activity with result code 5 for
                // the caller.
                item = new AuthFailedDialog(this) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        dialog.dismiss();

                        setResult(5);
                        finish();
                    }
                };
                break;
            // referral dialog
            case 30:
                item = new ReferralDialog(this);
                break;
        }
        return item;
    }

    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        // Runs on every show of a managed dialog, so per-show arguments are applied here rather
        // than in onCreateDialog.
        super.onPrepareDialog(id, dialog, args);
        switch (id) {
            case 29:
                // Replaces the default message only when the caller passed a non-empty "Message"
                // string.
                if (args != null) {
                    String message = args.getString("Message");
                    if (!TextUtils.isEmpty(message)) {
                        ((AlertDialog) dialog).setMessage(message);
                    }
                }
                break;
            case 30:
                // Marks the referral as shown (ordinal 2) before display, which lets the next back
                // press leave; args handed to showLaterButton is null from every caller except
                // onBackPressed, which sets BackPressed to true.
                prefs.edit().putInt(REFERRAL_SHOWN_KEY, REFERRAL_SHOWN_STATE.REFERRAL_SHOWN.ordinal()).commit();
                ((ReferralDialog) dialog).showLaterButton(args);
                break;
        }
    }

    /**
     * On Honeycomb and later the options menu is rebuilt and any exception from that is ignored;
     * older versions show or hide the title-bar referral button directly, if it exists.
     */
    private void setReferralIconVisible(boolean visible) {
        referralIconVisible = visible;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                invalidateOptionsMenu();
            } catch (Exception e) {
            }
        } else {
            View v = findViewById(R.id.b_menu_referral);
            if (v != null) {
                v.setVisibility(referralIconVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Public entry points through which other classes pass a purchase message or info-dialog
     * arguments on to the presenter.
     */
    public void forwardMessage(String message) {
        presenter.showPurchaseMessage(message);
    }

    public void forwardArguments(Bundle args) {
        presenter.showInfoDialog(args);
    }

    private void onConfigChanged() {
        presenter.onConfigurationChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onConfigChanged();
        // The presenter adapts its layout first, then restores state with no extras, unlike the
        // launch-time restore in setupView.
        presenter.restoreState(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Returns false for unknown items so the framework's default handling still runs.
        switch (item.getItemId()) {
            case R.id.menu_referral:
                showDialog(30);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Example: without NEED_AAP_FOR_RELAY, on the first visit (FIRST_SHOWN false) and before
        // dialog 30 was prepared (state 1), the condition holds, so back shows the referral dialog
        // with BackPressed=true; onPrepareDialog then stores state 2, and the next back press
        // leaves.
        boolean needAap = false;
        Bundle data = getIntent().getExtras();
        if (data != null) {
            needAap = data.getBoolean(NEED_AAP_FOR_RELAY_EXTRA);
        }
        boolean firstIapShown = prefs.getBoolean(FIRST_SHOWN_KEY, false);
        // A missing value defaults to 0, REFERRAL_ICON_INVISIBLE, which counts as not shown.
        boolean referralShown = (REFERRAL_SHOWN_STATE.REFERRAL_SHOWN.ordinal() == prefs.getInt(REFERRAL_SHOWN_KEY, 0));
        if ((needAap || !firstIapShown) && !referralShown) {
            Bundle args = new Bundle();
            args.putBoolean("BackPressed", true);
            showDialog(30, args);
        } else {
            super.onBackPressed();
        }
    }
}
