/*
 * Parses the purchase JSON once in the constructor into order id, SKU and time. It also keeps the
 * raw JSON text and its signature as given, so the signature can be checked against that text
 * later.
 */
package com.galsario.remote.iap.google.v3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as Google Play reports it: its JSON and the signature over that JSON.
 */
public class Purchase {
    String itemType;
    String orderId;
    String sku;
    long purchaseTime;
    String json;
    String signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        json = jsonPurchaseInfo;
        // Malformed JSON makes the constructor throw JSONException. Missing keys do not: optString
        // gives an empty string and optLong gives 0.
        JSONObject o = new JSONObject(json);
        orderId = o.optString("orderId");
        sku = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        this.signature = signature;
    }

    public String getItemType() { return itemType; }
    public String getOrderId() { return orderId; }
    public String getSku() { return sku; }
    public long getPurchaseTime() { return purchaseTime; }
    public String getOriginalJson() { return json; }
    public String getSignature() { return signature; }
}
