/*
 * Gives each account screen the same frame, and setUp must run in onCreate before the screen looks
 * up its own views, since it installs the content view and then inflates contentLayoutId into the
 * panel.
 */
package com.galsario.remote.cloud.portal;

import android.app.ActionBar;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.ViewUtil;

/**
 * The account screens' frame (account_frame) with the action bar, or the custom title before API
 * 11, its panel title and the screen's own content in the panel.
 */
class AccountFrame {

    static void setUp(Activity activity, int titleId, int contentLayoutId) {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            activity.setContentView(R.layout.account_frame);
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                // The bar shows no title because the panel title below carries it.
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayUseLogoEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(false);
                ViewUtil.setupActionBar(activity, actionBar);
            }
        } else {
            // A window feature has to be requested before setContentView or the window rejects it,
            // while the title layout can only be set afterwards.
            activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
            activity.setContentView(R.layout.account_frame);
            activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.main_custom_title_login);
        }

        ((TextView) activity.findViewById(R.id.pannel_title)).setText(titleId);
        LinearLayout contentPanel = (LinearLayout) activity.findViewById(R.id.pannel_content);
        // Inflated without a parent, so its root gets the match-width, wrap-height params given to
        // addView; the root must be a LinearLayout or the cast fails.
        LinearLayout content = (LinearLayout) LayoutInflater.from(activity).inflate(contentLayoutId, null);
        contentPanel.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
