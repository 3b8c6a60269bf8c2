/*
 * Parses one product listing from a JSON string into fields such as product ID, type, price, title
 * and description. The raw JSON is kept for toString.
 */
package com.galsario.remote.iap.google.v3;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String itemType;
    String json;
    String productId;
    String skuType;
    String price;
    String title;
    String description;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        // The item type defaults to "inapp".
        this("inapp", jsonSkuDetails);
    }

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        json = jsonSkuDetails;
        // An invalid JSON string throws JSONException. A missing key becomes an empty string
        // through optString, not null.
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");

        skuType = o.optString("type");
        price = o.optString("price");

        title = o.optString("title");
        description = o.optString("description");
    }

    public String getProductId() { return productId; }
    public String getType() { return skuType; }
    public String getPrice() { return price; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
