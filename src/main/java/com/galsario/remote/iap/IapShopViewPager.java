/*
 * Builds the shop's swipeable pages, each an inflated layout with a sub view chosen by its
 * position, and ties them to cloud queries and the purchase flow. startQueries launches the
 * feature list, promo code and price tasks with this object as their listener. onStatusChanged
 * passes each result to a handler, which posts notifySubViewsPageChanged so that every stored sub
 * view refreshes. Sub views report purchases through onFeaturePurchased, which starts a
 * FeatureShop purchase and remembers the item for a retry. Whether ownerDialog is set decides the
 * button, the top margin and the parent of error dialogs.
 */
package com.galsario.remote.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.bean.PromoCodeBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud.portal.PromoCodeManager;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.CloudAccessTask.CaTaskStatusListener;
import com.galsario.remote.cloud2.task.TaskResult;
import com.galsario.remote.cloud2.task.fulong.FulongGetPriceTask.OnGetPriceListener;
import com.galsario.remote.dialog.BillingFailDialog;
import com.galsario.remote.dialog.FreeTrialDialog;
import com.galsario.remote.dialog.SubscriptionDialog;
import com.galsario.remote.iap.common.FeatureShop;
import com.galsario.remote.iap.common.ProductBuilder;
import com.galsario.remote.iap.featureview.IapShopSubView;
import com.galsario.remote.iap.featureview.IapShopSubView.OnFeaturePurchaseListener;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.viewpager.BaseViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IapShopViewPager extends BaseViewPager  implements
CaTaskStatusListener, OnFeaturePurchaseListener {

	private static final String TAG = "ST-View";

	static final StLogger LOG = StLogger.instance(TAG, 3);

	/**
	 * Page names in position order. createItemView's position indexes this array through the
	 * factory, so the order must match the items that loadItems returns.
	 */
	static String[] pageNames = new String[] { "anywhere_access", "xpad" };

	public static final String PREMIUM_UPGRADE_TAG = "PREMIUMPACK_UPGRADE_WRAN";

	Activity activity;

	Dialog ownerDialog;

	/**
	 * The item name of the last purchase started. retryPendingPurchase reuses it when the
	 * billing-failure dialog's positive button is pressed.
	 */
	private String pendingFeatureName;

	/**
	 * The handler is created with the pager, so posted Runnables run on the looper of the
	 * constructing thread. release removes any that are still queued.
	 */
	private Handler handler = new Handler();

	private AlertDialog errorDialog = null;

	private AlertDialog infoDialog = null;

	private List<CloudAccessTask> promoTasks = null;

	private CloudAccessTask priceTask = null;

	private CloudAccessTask featureListTask = null;

	/**
	 * loadItems builds this once and returns the same list on later calls.
	 */
	private List<Object> pageItems = null;

	/**
	 * Sub views keyed by page position. createItemView fills the map; destroyItemView and
	 * destroySubViews empty it; release sets it to null.
	 */
	private HashMap<Integer, IapShopSubView> subViews;

	@Override
	protected int getLayoutResId() {
		return R.layout.viewpage_main_base;
	}

	@Override
	protected int getViewPagerResId() {
		return R.id.viewpager;
	}

	@Override
	protected int getIndicatorLayoutResId() {
		return R.layout.viewpager_indicator_layout;
	}

	@Override
	protected int getIndicatorResId() {
		return R.id.page_indicator;
	}

	@Override
	protected int getIndicatorIconResId() {
		return R.drawable.page_indicator_selector;
	}

	public IapShopViewPager(Context context) {
		this(context, null);
	}

	public IapShopViewPager(Context context, Activity activity) {
		super(context);
		this.activity = activity;
		subViews = new HashMap<Integer, IapShopSubView>();
	}

	public void setOwnerDialog(Dialog dialog) {
		ownerDialog = dialog;
	}

	/**
	 * Returns the position of name in pageNames, or 0 when name is null or unknown. For example,
	 * "xpad" gives 1 and "other" gives 0.
	 */
	public static int getPageIndexByName(String name) {
		int ret = 0;
		if (name != null) {
			for (int i = 0; i < pageNames.length; ++i) {
				if (name.equals(pageNames[i])) {
					ret = i;
					break;
				}
			}
			if (LOG.vable())
				LOG.v("IAPShopViewPager::getPageIndexByName:" + name + " Index:" + ret);
		}
		return ret;
	}

	@Override
	protected List<Object> loadItems() {
		// Every page uses the same layout. Only a tablet on HONEYCOMB_MR2 or later gets a second
		// page, so other devices show only the anywhere_access page.
		if (pageItems == null) {
			pageItems = new ArrayList<Object>();
			pageItems.add(R.layout.iap_viewpager_item);
			if (ViewUtil.isTablet(context)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
					Integer idLayout = R.layout.iap_viewpager_item;
					pageItems.add(idLayout);
				}
			}
		}
		return pageItems;
	}

	private Point getPageSize(int orientation, Context context) {
		// The size comes from the oobe_bg_width and oobe_bg_height dimensions, truncated to whole
		// pixels.
		int width = (int) context.getResources().getDimension(R.dimen.oobe_bg_width);
		int height = (int) context.getResources().getDimension(R.dimen.oobe_bg_height);
		return new Point(width, height);
	}

	/**
	 * Centres the page vertically. Take the screen height left after the page, and also after the
	 * action bar when there is no owner dialog, and halve it. Use that only if it is at least the
	 * frame margin, then subtract 20 and clamp at 0. For example, a 1920 screen, a 1200 page, a
	 * 112 bar and a 40 margin give (720 - 112) / 2 = 304, then 284.
	 */
	private int computeTopOffset(Context context, boolean hasOwnerDialog) {
		int orientation = context.getResources().getConfiguration().orientation;
		Point size = getPageSize(orientation, context);
		int topMargin = 0;
		if (size != null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int space = dm.heightPixels - size.y;
			if (hasOwnerDialog == false) {
				space = (int) (space - context.getResources().getDimension(R.dimen.action_bar_size));
			}
			space /= 2;
			topMargin = (int) context.getResources().getDimension(R.dimen.account_frame_margin_vertical);
			if (space >= topMargin) {
				topMargin = space;
			}
			topMargin -= 20;
			if (topMargin < 0) {
				topMargin = 0;
			}
		}
		return topMargin;
	}

	@Override
	protected int getTopMargin() {
		return computeTopOffset(context, (ownerDialog != null));
	}

	/**
	 * The close button sits at the top left of the root view and is used only when the pager is
	 * inside a dialog.
	 */
	private void addCloseButton() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 2;
		params.leftMargin = 2;
		ImageView postButton = new ImageView(context);
		postButton.setImageResource(R.drawable.iap_close_selector);
		((ViewGroup) rootView).addView(postButton, params);
		postButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LOG.vable())
					LOG.v("IAPShopViewPager::onClick Close Btn");
				// The cast needs ownerDialog to be an IapShopDialog. dismiss closes the child
				// dialogs, then closeDialog removes the managed dialog and releases this pager.
				if (ownerDialog != null) {
					ownerDialog.dismiss();
					((IapShopDialog) ownerDialog).closeDialog();
				}
			}
		});
	}

	/**
	 * The info button sits at the bottom right, 20 pixels in from both edges, and is used when
	 * there is no owner dialog. It opens a SubscriptionDialog over the activity.
	 */
	private void addInfoButton() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.bottomMargin = 20;
		params.rightMargin = 20;
		ImageView infoButton = new ImageView(context);
		infoButton.setImageResource(R.drawable.actionbar_info);
		((ViewGroup) rootView).addView(infoButton, params);
		infoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LOG.vable())
					LOG.v("IAPShopViewPager::onClick Close Btn");
				new SubscriptionDialog(activity).show();
			}
		});
	}

	private void configurePager() {
		int orientation = context.getResources().getConfiguration().orientation;
		Point size = getPageSize(orientation, context);
		if (size != null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// For example, a 1080 screen with a 900 page gives 180, and -180 * 7 / 8 becomes -157
			// after integer division.
			int pagermargin = (dm.widthPixels - size.x);
			// negative margin lets neighbouring pages show at the sides
			pagermargin = -1 * pagermargin * 7 / 8;
			viewPager.setPageMargin(pagermargin);
			viewPager.setHorizontalFadingEdgeEnabled(true);
			viewPager.setFadingEdgeLength(30);
		}
	}

	@Override
	protected void onViewCreated(View view, Context context) {
		super.onViewCreated(view, context);
		configurePager();
		// Only one of the two buttons is added, chosen by whether the pager lives in a dialog.
		if (ownerDialog != null) {
			addCloseButton();
		} else {
			addInfoButton();
		}
	}
	
	/**
	 * The index is passed unchanged to every stored sub view. The result handlers send 0, 1 or 2
	 * whichever page is on screen.
	 */
	public void notifySubViewsPageChanged(int pageIndex)
	{
		if (subViews != null) {
			for (IapShopSubView subView : subViews.values()) {
				if (subView != null) {
					subView.onPageSelected(pageIndex);
				}
			}
		}
	}

	@Override
	public View createItemView(int position) {
		// pageItems must already be filled by loadItems(); position also indexes pageNames in
		// the factory.
		Integer idLayout = (Integer) pageItems.get(position);
		if (idLayout != null) {
			View view = inflater.inflate(idLayout, null);

			// If the factory returns null, the page has no purchase handling. Otherwise this pager
			// becomes the sub view's purchase listener before initialize runs.
			IapShopSubView s = IapShopSubViewFactory.createSubView(activity, view, position);
			if (s != null) {
				s.setPurchaseListener(this);
				s.initialize(view.getContext());
				if (subViews != null) {
					// Kept by position so destroyItemView and notifySubViewsPageChanged can reach the
					// sub view later.
					subViews.put(position, s);
				}
			}
			
			return view;
		} else {
			return null;
		}
	}

	@Override
	public void destroyItemView(View view, int position) {
		((ViewGroup) view).removeAllViews();
		if (subViews != null) {
			// Assumes every destroyed position had a sub view stored at createItemView.
			subViews.get(position).release();
			subViews.remove(position);
		}

	}

	@Override
	protected void onRestoreState(Bundle bundle) {
		super.onRestoreState(bundle);
	}

	@Override
	public void onFeaturePurchased(String itemName, String extra) {
		// A non-null extra takes priority over the item name. Only PREMIUM_UPGRADE_TAG acts, by
		// opening the upgrade notice; any other extra does nothing.
		if (extra != null) {
			if (extra.equals(PREMIUM_UPGRADE_TAG)) {
				new SubscriptionUpgradeDialog(this, activity).show();
			}
		} else if (itemName != null && itemName.isEmpty() == false) {
			// The name is stored before purchasing, so a later retryPendingPurchase repeats this
			// item.
			pendingFeatureName = itemName;
			FeatureShop.getInstance().purchase(activity, itemName);
			// The item must be known to FeatureShop, because its display name is read for the
			// tracking event.
			ProductBuilder pb = FeatureShop.getInstance().getItemByName(itemName);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("REQUEST_TYPE", pb.displayName);
			// The value is Session when the shop is shown in a dialog and StreamerList otherwise.
			map.put("REQUEST_PAGE", (ownerDialog != null) ? "Session" : "StreamerList");
			ActivityTracker.trackEvent("IAP_EVENT", map);
		}
	}

	@Override
	public void onFeaturePurchaseFailed(int code) {
		// With an owner dialog, the error dialog is tied to it. It is kept in errorDialog so that
		// onDismiss can close it.
		if (ownerDialog != null) {
			errorDialog = new FreeTrialDialog(activity, ownerDialog, 24);
		} else {
			errorDialog = new FreeTrialDialog(activity, 24);
		}
		errorDialog.show();
	}

	final void retryPendingPurchase() {
		onFeaturePurchased(pendingFeatureName, null);
	}

	/**
	 * Starts one task per default promo code and skips codes whose stored copy is marked invalid.
	 * Each task reports to onStatusChanged and is kept for stopPromoCodeQuery. A null default list
	 * leaves promoTasks unchanged.
	 */
	private void startPromoCodeQuery() {
		if (LOG.vable())
			LOG.v("IAPShopViewPager::getPromoCodeStart+");

		List<PromoCodeBean> promoCodeBeans = PromoCodeManager.createDefaultPromoCodes();
		if (promoCodeBeans != null) {
			// The list is replaced on each start, so stopPromoCodeQuery cancels only the tasks
			// from the latest start.
			promoTasks = new ArrayList<CloudAccessTask>();
			CloudAccess cloudAccess = CloudAccess.getInstance(context);
			CloudAccessTask task = null;
			for (PromoCodeBean bean : promoCodeBeans) {
				PromoCodeBean tempBean = PromoCodeManager.getInstance().getPromoCode(bean.eventId);
				if (tempBean != null && tempBean.getIsValid() == false)
					continue;
				task = cloudAccess.createTask(10, bean.eventId, bean.featureName);
				task.setStatusListener(this);
				task.execute();
				promoTasks.add(task);
			}
			if (LOG.vable())
				LOG.v("IAPShopViewPager::getPromoCodeStart-");
		}
	}

	private void stopPromoCodeQuery() {
		if (LOG.vable())
			LOG.v("IAPShopViewPager::getPromoCodeStop+");
		if (promoTasks != null) {
			for (CloudAccessTask task : promoTasks) {
				task.cancel();
			}
		}
		if (LOG.vable())
			LOG.v("IAPShopViewPager::getPromoCodeStop-");
	}

	public void startFeaturesQuery() {
		if (LOG.vable())
			LOG.v("IAPShopViewPager::getFeaturesList+");
		CloudAccess cloudAccess = CloudAccess.getInstance(context);
		// Any running feature list task is cancelled first, so at most one runs at a time.
		// showPurchaseMessage calls this method too.
		if (featureListTask != null) {
			featureListTask.cancel();
		}
		featureListTask = cloudAccess.createTask(5);
		featureListTask.setStatusListener(this);
		featureListTask.execute();
		if (LOG.vable())
			LOG.v("IAPShopViewPager::getFeaturesList-");
	}

	private void stopFeaturesQuery() {
		if (LOG.vable())
			LOG.v("IAPShopViewPager::getFeaturesListStop+");
		if (featureListTask != null) {
			featureListTask.cancel();
		}
		if (LOG.vable())
			LOG.v("IAPShopViewPager::getFeaturesListStop-");
	}

	private void startDynamicPriceQuery() {
		if (LOG.vable())
			LOG.v("IAPShopViewPager::getDynamicPrice+");
		final FeatureShop shop = FeatureShop.getInstance();
		String skuList = shop.getSkuList();
		// When there are no SKUs, no price task is created and priceTask keeps its previous value.
		if (TextUtils.isEmpty(skuList) == false) {
			priceTask = CloudAccess.getInstance(context).createTask(12, new OnGetPriceListener() {

				@Override
				public void onPriceReceived(String iabProductId, float price) {
					// Each price is stored in FeatureShop under its SKU. The sub view refresh
					// comes separately, from onStatusChanged with task id 12.
					shop.setItemValueBySku(iabProductId, price);
				}
			}, shop.getAppKey(), skuList);
			priceTask.setStatusListener(this);
			priceTask.execute();
			if (LOG.vable())
				LOG.v("IAPShopViewPager::getDynamicPrice-");
		}
	}

	private void stopDynamicPriceQuery() {
		if (LOG.vable())
			LOG.v("IAPShopViewPager::getDynamicPriceStop+");
		if (priceTask != null) {
			priceTask.cancel();
		}
		if (LOG.vable())
			LOG.v("IAPShopViewPager::getDynamicPriceStop-");
	}

	private void handlePromoResult(final TaskResult result) {
		if (result != null) {
			// The promo bean arrives in the result's extras under BUNDLE_KEY_GET_PROMO. Only event
			// id 4 triggers a refresh, with index 0.
			final PromoCodeBean bean = (PromoCodeBean) result.extraData.getSerializable("BUNDLE_KEY_GET_PROMO");
			if (bean != null) {
				if (bean.eventId == 4) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							notifySubViewsPageChanged(0);							
						}
					});
				}
			}
		}
	}

	private void onDynamicPriceReceived() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				notifySubViewsPageChanged(1);
			}
		});
	}

	private void handleFeaturesResult(final TaskResult result) {
		// Only a result with task state 1 refreshes the sub views, with index 2.
		if (result != null && result.taskState == 1) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					notifySubViewsPageChanged(2);
				}
			});

		}
	}

	/**
	 * Refreshes the sub views with index 2, the same index a successful feature list result uses.
	 */
	public void onPurchaseSuccess() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				notifySubViewsPageChanged(2);
			}
		});

	}

	/**
	 * Fetches the feature list again. On the handler's thread it then refreshes the sub views with
	 * index 0 and shows a FreeTrialDialog.
	 */
	public void showPurchaseMessage(String itemSku) {
		startFeaturesQuery(); // the redeemed code's feature
		handler.post(new Runnable() {

			@Override
			public void run() {
				notifySubViewsPageChanged(0);
				new FreeTrialDialog(activity, 25).show();
			}
		});

	}

	/**
	 * The dialog receives the bundle through prepareDialog before it is shown. It is kept in
	 * infoDialog so that onDismiss can close it.
	 */
	public void showInfoDialog(Bundle bundle) {
		if (ownerDialog != null) {
			infoDialog = new FreeTrialDialog(activity, ownerDialog, 26);
		} else {
			infoDialog = new FreeTrialDialog(activity, 26);
		}
		((FreeTrialDialog) infoDialog).prepareDialog(bundle);
		infoDialog.show();
	}

	/**
	 * The owner dialog is going away, so the dialogs this pager opened over it go too.
	 */
	public void onDismiss() {
		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
		}
		if (infoDialog != null && infoDialog.isShowing()) {
			infoDialog.dismiss();
		}
	}

	/**
	 * The positive button retries the remembered purchase through retryPendingPurchase; the
	 * negative button only dismisses.
	 */
	public void showPurchaseFailedDialog() {
		BillingFailDialog dialog = new BillingFailDialog(activity) {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				switch (which) {
					case DialogInterface.BUTTON_NEGATIVE: {
						this.dismiss();
						break;
					}
					case DialogInterface.BUTTON_POSITIVE: {
						retryPendingPurchase();
						this.dismiss();
						break;
					}
				}
			}
		};
		if (LOG.dable())
			LOG.d("IAPShopViewPager::onPurchaseFailed");
		dialog.show();
	}

	/**
	 * onStatusChanged calls this for any task whose state is not 1. Only state 2 asks the activity
	 * for managed dialog 29. The dialog gets the first message from BUNDLE_KEY_ERRORS as the
	 * Message extra, or a null bundle when there is no message.
	 */
	private void handlePromoError(final TaskResult result) {
		if (result != null) {
			if (result.taskState != 1) {
				if (result.taskState == 2) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							String Message = null;
							List<String> messages = (List<String>) result.extraData
									.getSerializable("BUNDLE_KEY_ERRORS");
							if (messages != null && messages.isEmpty() == false) {
								Message = messages.get(0);
							}
							Bundle bundle = null;
							if (Message != null && Message.isEmpty() == false) {
								bundle = new Bundle();
								bundle.putString("Message", Message);
							}
							activity.showDialog(29, bundle);
						}
					});
				}
			}
		}
	}

	/**
	 * The promo code query runs only when Common.isPromoCodeEnabled() is true. stopQueries cancels
	 * all three queries regardless.
	 */
	public void startQueries() {
		startFeaturesQuery();
		if (Common.isPromoCodeEnabled())
			startPromoCodeQuery();
		startDynamicPriceQuery();
	}

	public void stopQueries() {
		stopFeaturesQuery();
		stopPromoCodeQuery();
		stopDynamicPriceQuery();
	}

	@Override
	protected void destroySubViews() {
		// Each stored sub view is released, and the map emptied, after the base class tears down
		// its pages.
		super.destroySubViews();
		if (subViews != null) {
			for (IapShopSubView iapShopSubView : subViews.values()) {
				iapShopSubView.release();
			}
			subViews.clear();
		}
	}

	@Override
	protected void release() {
		super.release();
		// Queued Runnables are removed first, so none runs against the nulled fields. Afterwards
		// subViews is null, and createItemView, destroyItemView and notifySubViewsPageChanged
		// check for that.
		handler.removeCallbacksAndMessages(null);
		activity = null;
		ownerDialog = null;
		errorDialog = null;
		infoDialog = null;
		subViews = null;
	}

	@Override
	public void onStatusChanged(CloudAccessTask task, TaskResult result) {
		if (result != null) {
			if (result.taskState == 1) {
				switch (result.taskId) {
					case 10: {
						handlePromoResult(result);
						break;
					}
					case 5: {
						handleFeaturesResult(result);
						break;
					}
					case 12: {
						onDynamicPriceReceived();
						break;
					}
				}
			} else {
				handlePromoError(result);
			}
		}
	}

	@Override
	public void onFinished(CloudAccessTask task) {

	}
}
