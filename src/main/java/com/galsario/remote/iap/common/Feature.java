/*
 * Groups the purchasable items of one feature under a name, with an optional preference key for
 * its pending-upload flag and a disabled switch. Items are added as ProductBuilder objects built
 * from a SKU and a ProductTemplate. They are found later by SKU, by product key or by subscription
 * period, and every search returns the first match in insertion order, or null.
 */
package com.galsario.remote.iap.common;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * store every feature which available to purchase
 * 
 */
public class Feature implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * Stays null with the one-argument constructor, and FeatureShop then neither stores nor reads
	 * a pending flag for this feature.
	 */
	private String prefPendingKey = null;
	private boolean disable;
	private List<ProductBuilder> items;

	public static enum Period {
		MONTHLY, YEARLY, SUBS_MONTHLY, SUBS_YEARLY;
	}

	public Feature(String name) {
		this.name = name;
		this.disable = false;
		this.items = new ArrayList<ProductBuilder>();
	}

	public Feature(String key, String pendingKey) {
		this.name = key;
		this.prefPendingKey = pendingKey;
		this.disable = false;
		this.items = new ArrayList<ProductBuilder>();
	}

	public String getName() {
		return name;
	}

	public void setDisable(boolean disable) {
		this.disable = disable;
	}

	public String getPrefPendingKey() {
		return prefPendingKey;
	}
	
	public boolean isDisable() {
		return disable;
	}

	public ProductBuilder addItem(final String sku, final ProductTemplate pt) {
		ProductBuilder builder = new ProductBuilder(sku, pt);
		items.add(builder);
		return builder;
	}

	public List<ProductBuilder> getAllItems() {
		// Returns the live list, so changes made by the caller alter this feature's items.
		return items;
	}

	public ProductBuilder getItemBySku(final String sku) {
		return findItem(sku, null);
	}

	public ProductBuilder getItemByName(final String itemName) {
		return findItem(null, itemName);
	}

	public ProductBuilder getMonthSubsItem() {
		return findItemByPeriod(Period.SUBS_MONTHLY);
	}

	public ProductBuilder getYearSubsItem() {
		return findItemByPeriod(Period.SUBS_YEARLY);
	}

	private ProductBuilder findItemByPeriod(Period period) {
		for (ProductBuilder bean : items) {
			// Enum constants compare correctly by identity. Returns null if no item has this
			// period.
			if (bean.period == period) {
				return bean;
			}
		}
		return null;
	}

	private ProductBuilder findItem(final String sku, final String productKey) {
		// A non-empty SKU is tried first, and the product key is searched only if that finds
		// nothing. If both are null or empty, the result is null.
		if (!TextUtils.isEmpty(sku)) {
			for (ProductBuilder bean : items) {
				if (bean.sku.equals(sku)) {
					return bean;
				}
			}
		}
		
		if (!TextUtils.isEmpty(productKey)) {
			for (ProductBuilder bean : items) {
				if (bean.productKey.equals(productKey)) {
					return bean;
				}
			}
		}
		
		return null;
	}

}
