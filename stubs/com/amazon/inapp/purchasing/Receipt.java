// Stand-in for the Amazon in-app purchasing SDK: the receipt of a successful purchase.
package com.amazon.inapp.purchasing;

public class Receipt {
    private final String sku;
    private final Item.ItemType itemType;
    private final String purchaseToken;
    private final SubscriptionPeriod subscriptionPeriod;

    public Receipt(String sku, Item.ItemType itemType, String purchaseToken, SubscriptionPeriod subscriptionPeriod) {
        this.sku = sku;
        this.itemType = itemType;
        this.purchaseToken = purchaseToken;
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public String getSku() { return sku; }
    public Item.ItemType getItemType() { return itemType; }
    public String getPurchaseToken() { return purchaseToken; }
    public SubscriptionPeriod getSubscriptionPeriod() { return subscriptionPeriod; }
}
