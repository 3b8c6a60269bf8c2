package com.galsario.remote.iap.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.galsario.remote.iap.amazon.AmazonFeatureShop;
import com.galsario.remote.iap.google.GoogleFeatureShop;
import com.galsario.remote.iap.google.v3.GoogleFeatureShopV3;
import com.galsario.remote.iap.pcp.PcpFeatureShop;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Base class for the store-specific shops; one process-wide instance is chosen by market type.
 */
public abstract class FeatureShop {
	public static final StLogger logger = StLogger.instance("ST-FeatureShop", 3);
	/**
	 * Stays null until createInstance runs; getInstance and the pending-flag methods rely on it
	 * having run.
	 */
	protected static FeatureShop instance = null;
	protected Context context;
	protected String appKey;
	protected Handler handler;
	public OnPurchaseDoneListener purchaseDoneListener = null;
	protected List<String> purchasedSkus;
	protected HashMap<String, Feature> features;
	
	public static interface OnPurchaseDoneListener {
		public void onPurchaseSucceeded();
		public void onUploadSucceeded();
		public void onPurchaseFailed();
	}
	
	/**
	 * Create the corresponding instance by market type.
	 * 
	 * @param context Context
	 */
	public static void createInstance(final Context context) {
		switch (Common.getMarketType()) {
			case GOOGLE:
				// For Google, the V3 shop is used when Common.isGoogleIapV3() is true; otherwise
				// the older Google shop is used.
				instance = Common.isGoogleIapV3() ? new GoogleFeatureShopV3(context) : new GoogleFeatureShop(context);
				break;
			case AMAZON:
				instance = new AmazonFeatureShop(context);
				break;
			default:
				instance = new PcpFeatureShop(context);
				break;
		}
	}
	
	public FeatureShop(Context context) {
		this.context = context;
		// A Handler created with no arguments needs a thread with a Looper, so the constructor is
		// normally called on the main thread.
		this.handler = new Handler();
		this.appKey = Common.getStoreName();
		this.features = new HashMap<String, Feature>();
	}
	public Context getContext() {
		return context;
	}
	public String getAppKey() {
		return appKey;
	}

	/**
	 * Retrieves the product keys of all items
	 * 
	 * @return Set<String>
	 */
	public Set<String> getAllSkus() {
		// Despite the name, this collects product keys, not SKUs.
		Set<String> skus = new HashSet<String>();
		Iterator<Feature> iter = features.values().iterator();
		while (iter.hasNext()) {
			Feature feature = iter.next();
			List<ProductBuilder> builders = feature.getAllItems();
			for (ProductBuilder pb : builders) {
				skus.add(pb.productKey);
			}
		}
		return skus;
	}

	/**
	 * Retrieve specific feature.
	 * 
	 * @param featureName String
	 * @return Feature
	 */
	public Feature getFeature(String featureName) {
		return features.get(featureName);
	}

	public Set<String> getFeatureNames() {
		return features.keySet();
	}

	/**
	 * Retrieve all features.
	 * 
	 * @return Collection<Feature>
	 */
	public Collection<Feature> getFeatures() {
		return features.values();
	}

	/**
	 * Retrieve Feature object by the specific item name.
	 * 
	 * @param itemName String
	 * @return Feature
	 */
	public Feature getFeatureByItemName(String itemName) {
		for (Feature feature : features.values()) {
			// Matches by product key, because Feature.getItemByName looks up product keys.
			Object obj = feature.getItemByName(itemName);
			if (null != obj) {
				return feature;
			}
		}
		return null;
	}

	/**
	 * Retrieve ProductBuilder object by the specific item name.
	 * 
	 * @param itemName String
	 * @return ProductBuilder
	 */
	public ProductBuilder getItemByName(String itemName) {
		// HashMap order is unspecified, so if two features share a key, which one matches first is
		// unspecified too.
		ProductBuilder item = null;
		for (Feature feature : features.values()) {
			item = feature.getItemByName(itemName);
			if (item != null)
				break;
		}
		return item;
	}

	/**
	 * Retrieve ProductBuilder object by the specific SKU name.
	 * 
	 * @param sku String
	 * @return ProductBuilder
	 */
	public ProductBuilder getItemBySku(String sku) {
		ProductBuilder item = null;
		for (Feature feature : features.values()) {
			item = feature.getItemBySku(sku);
			if (item != null)
				break;
		}
			
		return item;
	}

	/**
	 * Retrieve String which contains all SKUs which other the formatted form
	 * (sku1,sku2,sku3...).
	 * 
	 * @return String
	 */
	public String getSkuList() {
		// Example: SKUs "a" and "b" give "a,b,"; the trailing comma is then cut, giving "a,b".
		StringBuffer sb = new StringBuffer();
		Collection<Feature> featureList = features.values();
		for (Feature feature : featureList) {
			List<ProductBuilder> skuList = feature.getAllItems();
			for (ProductBuilder pb : skuList) {
				sb.append(pb.sku + ",");
			}
		}

		// With no items the buffer is empty, so substring(0, -1) throws.
		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * Set specific product price by product name.
	 * 
	 * @param itemName String
	 * @param value float
	 * @return ProductBuilder
	 */
	public ProductBuilder setItemValueByName(String itemName, float value) {
		ProductBuilder obj = getItemByName(itemName);
		if (obj != null) {
			obj.setPrice(value);
		}
		return obj;
	}

	/**
	 * Set specific product price by SKU.
	 * 
	 * @param sku String
	 * @param value float
	 * @return ProductBuilder
	 */
	public ProductBuilder setItemValueBySku(String sku, float value) {
		ProductBuilder obj = getItemBySku(sku);
		if (obj != null)
			obj.setPrice(value);

		return obj;
	}

	/**
	 * Set the pending upload receipt flag, mainly use it to store the product
	 * information
	 * 
	 * @param ctx Context
	 * @param productId String
	 * @param isPending boolean
	 */
	public void setIAPPending(Context ctx, String productId, boolean isPending) {
		if(logger.vable())
			logger.v("FeatureShop::setIAPPendingFlag productId:"+productId+" isPending:"+isPending);
		// Reads and writes through the global instance, not this one, so createInstance must have
		// run first.
		SharedPreferences sp = Common.getSharedPreferences(ctx);

		/* search which product information should be stored */
		FeatureShop featureShop = FeatureShop.getInstance();
		Feature feature = featureShop.getFeatureByItemName(productId);
		if(logger.vable())
			logger.v("FeatureShop::setIAPPendingFlag feature:"+(feature != null ? feature.getName() : null));
		if (feature != null) {
			/*
			 * store the value into the specific preference by its "prefPendingKey"
			 */
			if (null == feature.getPrefPendingKey() ||
					TextUtils.isEmpty(feature.getPrefPendingKey())) {
				return;
			} else {
				/* save the result of feature IAP pending flag */
				sp.edit().putBoolean(feature.getPrefPendingKey(), isPending).commit();
			}
		}
	}

	/**
	 * Retrieves the receipt uploading pending or not information, mainly use it
	 * to return the IAP pending related information to caller
	 * 
	 * @param ctx
	 * @param itemName String
	 * @return boolean
	 */
	public boolean isIAPPending(final Context ctx, String itemName) {

		if(FeatureShop.logger.vable())
			FeatureShop.logger.v("FeatureShop::isIAPPending featureName:"+itemName);

		/* Acquire the indicator for the Feature of the product */
		SharedPreferences sp = Common.getSharedPreferences(ctx);

		/* get the instance of FeatureShop */
		FeatureShop obj = FeatureShop.getInstance();

		/*
		 * To get the related Feature object by using the governed
		 * featureName parameter
		 */
		Feature feature = obj.getFeature(itemName);

		if(FeatureShop.logger.vable())
			FeatureShop.logger.v("FeatureShop::isIAPPending feature:"+(feature != null ? feature.getName() : null));

		/*
		 * return the isPending flag information according to its prefPendingKey
		 */
		if (null != feature && !TextUtils.isEmpty(feature.getPrefPendingKey())) {
			boolean isPending = sp.getBoolean(feature.getPrefPendingKey(), false);
			return isPending;
		} else {
			return false;
		}
	}

	/**
	 * Retrieve the FeatureShop instance.
	 * 
	 * @return FeatureShop
	 */
	public static FeatureShop getInstance() {
		return instance;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void onReceiptReceived(ReceiptBean receipt) {}

	/**
	 * To purchase products.
	 * 
	 * @param act Activity
	 * @param sku String
	 */
	public abstract void purchase(Activity act, String sku);

	/**
	 * To set the purchase result listener
	 * 
	 * @param listener OnPurchaseDoneListener
	 */
	public void setOnPurchaseDoneListener(OnPurchaseDoneListener listener) {
		this.purchaseDoneListener = listener;
	}
}
