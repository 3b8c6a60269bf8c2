package com.galsario.remote.iap.google.v3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    Inventory() {
    }

    /**
     * Returns the listing details for an in-app product.
     */
    public SkuDetails getSkuDetails(String sku) {
        return skuDetailsMap.get(sku);
    }

    /**
     * Returns purchase information for a given product, or null if there is no purchase.
     */
    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    /**
     * Returns whether or not there exists a purchase of the given product.
     */
    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    /**
     * Returns whether or not details about the given product are available.
     */
    public boolean hasSkuDetails(String sku) {
        return skuDetailsMap.containsKey(sku);
    }

    /**
     * Removes a purchase from the inventory, given its product ID.
     */
    public void removePurchase(String sku) {
        if (purchaseMap.containsKey(sku)) { purchaseMap.remove(sku); }
    }

    /**
     * Gets a @List of the product IDs of all purchases.
     */
    List<String> getPurchasedSkus() {
        return new ArrayList<String>(purchaseMap.keySet());
    }

    /**
     * Gets the product IDs of all purchases that match @itemType string.
     */
    List<String> getPurchaseIdsByType(String itemType) {
        List<String> result = new ArrayList<String>();
        for (Purchase entry : purchaseMap.values()) {
            if (entry.getItemType().equals(itemType)) { result.add(entry.getSku()); }
        }
        return result;
    }

    List<Purchase> getPurchases() {
        return new ArrayList<Purchase>(purchaseMap.values());
    }

    void putSkuDetails(SkuDetails d) {
        skuDetailsMap.put(d.getProductId(), d);
    }

    void putPurchase(Purchase p) {
        purchaseMap.put(p.getSku(), p);
    }
}
