/*
 * Shows the shop pager in a full-window dialog with no title over an Activity and passes the
 * dialog's lifecycle on to the pager. onStart and onStop start and stop the pager's cloud queries.
 * dismiss first closes the dialogs the pager opened, and closeDialog removes the managed dialog
 * from the owner Activity and releases the pager. Purchase results and page requests from outside
 * go straight to the pager.
 */
package com.galsario.remote.iap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;

public class IapShopDialog   extends Dialog  {

	private static final String TAG = "ST-View";

	private static final StLogger LOG = StLogger.instance(TAG, 3);
	
	IapShopViewPager presenter;

	/**
	 * The context must be an Activity, because it is cast to one to become the owner. Devices at
	 * HONEYCOMB or later get the light transparent theme.
	 */
	public IapShopDialog(Context context) {
		super(context, (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) ?
					R.style.TransparentLightDialog : R.style.TransparentDialog);
		setOwnerActivity((Activity)context);
        // The pager gets the owner Activity here and is then told about this dialog, so it adds a
        // close button instead of an info button.
        presenter = new IapShopViewPager(getContext(), getOwnerActivity())
        {
			// When the pager rebuilds its content, the new view also replaces this dialog's
			// content.
			@Override
			protected void createContent() {
				super.createContent();
				IapShopDialog.this.setContentView(presenter.createView());
			}
		};
		presenter.setOwnerDialog(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (LOG.vable())
			LOG.v("IAPShopDialog::onCreate");
		// This must run before setContentView, because a window feature can't be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		setContentView(presenter.createView());
		getWindow().setLayout(-1, -1);
		getWindow().addFlags(1024);
	}
	
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		presenter.onContentChanged();
	}
	
	public void setPageArguments(Bundle args) {
		presenter.restoreState(args);
	}
	
	/**
	 * After a configuration change: the pager makes its content again if the orientation changed.
	 */
	public void refresh() {
		presenter.onConfigurationChanged();
	}

	public void selectPage(String itemSku){
		presenter.showPurchaseMessage(itemSku);
	}
	
    public void showInfo(Bundle extras)
    {
    	presenter.showInfoDialog(extras);
    }
    
    @Override
    protected void onStart() {
        if (LOG.vable())
            LOG.v("IAPShopDialog::onStart");
        presenter.startQueries();
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (LOG.vable())
            LOG.v("IAPShopDialog::onStop");
        presenter.stopQueries();
        super.onStop();
    }

	public void onPurchaseFailed() {
		presenter.showPurchaseFailedDialog();
	}
	
	@Override
	public void dismiss() {
		// The pager's error and info dialogs are closed first, so none is left showing over the
		// owner Activity.
		presenter.onDismiss();
		super.dismiss();
	}
	
	public void onPurchaseCompleted() {
		presenter.onPurchaseSuccess();
	}
	
	private void releasePresenter() {
		presenter.release();
        presenter = null;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeDialog();
	}
	
	/**
	 * After this, presenter is null, so none of this dialog's forwarding methods may be called.
	 */
	public void closeDialog() {
		getOwnerActivity().removeDialog(19);
		releasePresenter();
	}
}
