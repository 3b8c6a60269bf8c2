/*
 * Amazon implementation of the feature shop. It registers two features, starts purchases through
 * PurchasingManager and handles results reported through AmazonPurchaseObserver. A successful
 * purchase sets the feature's pending-upload preference flag to true, and a successful receipt
 * update sets it back to false. purchaseDoneListener, if set, is told at each step. Short item
 * names are translated to Amazon SKUs before the base class searches.
 */
package com.galsario.remote.iap.amazon;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.galsario.remote.iap.common.AnywhereAccessProducts;
import com.galsario.remote.iap.common.Feature;
import com.galsario.remote.iap.common.FeatureShop;
import com.galsario.remote.iap.common.PowerPackProducts;
import com.galsario.remote.iap.common.ProductBuilder;
import com.galsario.remote.utils.ViewUtil;

public class AmazonFeatureShop extends FeatureShop implements AmazonPurchaseObserver.AmazonOnPurchaseResultListener{
	private AmazonPurchaseObserver purchaseObserver = null;

	public AmazonFeatureShop(Context context) {
		super(context);
		// setupFeatures runs before registerObserver, so the feature map is already filled before
		// any observer callback can look an item up by SKU.
		setupFeatures();
		registerObserver();
	}
	
	private void registerObserver(){
		purchaseObserver = new AmazonPurchaseObserver(context, this);
		// The observer receives this shop as its AmazonOnPurchaseResultListener, the interface
		// whose methods follow.
		PurchasingManager.registerObserver(purchaseObserver);
	}
	private void setupFeatures() {	
		/* --- Anywhere Access Program, its pending flag pref key will be "SP_KEY_PENDING_AAP" */
		Feature aapFeature = new Feature("anywhere_access", "SP_KEY_PENDING_AAP");
		aapFeature.addItem(AapSkuNames.aapMonthlySku, AnywhereAccessProducts.ANYWHERE_ACCESS_MONTHLY);
		aapFeature.addItem(AapSkuNames.aapYearlySku, AnywhereAccessProducts.ANYWHERE_ACCESS_YEARLY);
		
		features.put("anywhere_access", aapFeature);

		/* --- XPad PP1, its pending flag pref key will be "SP_KEY_PENDING_PP1" */
		Feature pp1Feature = new Feature("xpad", "SP_KEY_PENDING_PP1");
		// The xpad feature stays enabled only on tablets at API level 13 or later. On a phone, or
		// on a tablet below 13, the expression is true and the feature is disabled.
		pp1Feature.setDisable(!(ViewUtil.isTablet(context) && Build.VERSION.SDK_INT >= 13));
		pp1Feature.addItem(Pp1SkuNames.pp1MonthlySku, PowerPackProducts.PP_MONTHLY);
		pp1Feature.addItem(Pp1SkuNames.pp1YearlySku, PowerPackProducts.PP_YEARLY);
		
		features.put("xpad", pp1Feature);
	}

	@Override
	public void purchase(Activity activity, String sku) {
		if (logger.dable()) {
			logger.d("AmazonFeatureShop::purchase productId:" + sku);
		}
		// Only the SKU is sent, and the activity argument is not used here.
		PurchasingManager.initiatePurchaseRequest(sku);
	}
	@Override
	public ProductBuilder getItemByName(String name) {
		if(logger.vable())
			logger.v("AmazonFeatureShop::getFeatureItemByName name:"+name);
		// Short names are mapped to their SKUs; for example, "aap.autorenew.yearly" becomes
		// "aap.autorenew.yearly.1". Any other name passes unchanged to the base lookup, which
		// compares it with item product keys.
		if (name.equals(AapSkuNames.aapMonthlyName)){
			name = AapSkuNames.aapMonthlySku;
		} else if (name.equals(AapSkuNames.aapYearlyName)){
			name = AapSkuNames.aapYearlySku;
		} else if (name.equals(Pp1SkuNames.pp1MonthlyName)){
			name = Pp1SkuNames.pp1MonthlySku;
		} else if (name.equals(Pp1SkuNames.pp1YearlyName)){
			name = Pp1SkuNames.pp1YearlySku;
		}
		return super.getItemByName(name);
	}
	
	@Override
	public void onPurchaseSucceed(final String sku) {
		if (logger.dable()) {
			logger.d("AmazonFeatureShop::onPurchaseSucceed sku:" + sku);
		}
		
		// Finds the item for the SKU that was reported. The item's productKey then selects the
		// feature whose pending preference key is written.
		ProductBuilder builder = getItemBySku(sku);
		// Marks the receipt as awaiting upload until onUpdateIapSucceed clears the flag.
		setIAPPending(getContext(), builder.productKey, true);
		if (purchaseDoneListener != null) {
			purchaseDoneListener.onPurchaseSucceeded();
		}
	}

	@Override
	public void onInvalidSku() {
		// An invalid SKU is reported to the listener as a failed purchase.
		if (purchaseDoneListener != null)
			purchaseDoneListener.onPurchaseFailed();
	}

	@Override
	public void onUpdateIapSucceed(String sku) {
		if (logger.dable()) {
			logger.d("AmazonFeatureShop::onUploadSucceed sku:" + sku);
		}
		
		ProductBuilder builder = getItemBySku(sku);
		// This clears the flag through the same product key that onPurchaseSucceed used to set it,
		// which ends the pending state for that feature.
		setIAPPending(getContext(), builder.productKey, false);
		if (purchaseDoneListener != null) {
			purchaseDoneListener.onUploadSucceeded();
		}
	}
	
	@Override
	public void onUpdateIapFailed() {
		
	}
}
