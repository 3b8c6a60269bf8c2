/*
 * Shows a notice with no title about a subscription upgrade; the user can cancel it and has a
 * single OK button that dismisses it. IapShopViewPager opens it when a sub view reports
 * PREMIUM_UPGRADE_TAG.
 */
package com.galsario.remote.iap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.galsario.remote.business.mikroscan.R;

class SubscriptionUpgradeDialog extends AlertDialog {
    
    final IapShopViewPager viewPager;
	
	protected SubscriptionUpgradeDialog(IapShopViewPager viewPager, Context context) {
		super(context);
		this.viewPager = viewPager;
	}

	/**
	 * The title feature, message and button are set before super.onCreate, because AlertDialog
	 * builds its layout there and a window feature can't be requested once content is set.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setMessage(getContext().getString(R.string.feature_subscription_upgrade_info));
        setCancelable(true);
        setButton(AlertDialog.BUTTON_NEGATIVE, getContext().getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dismiss();
            }
        });
        super.onCreate(savedInstanceState);
    }

}
