/*
 * Copies a ProductTemplate's SKU, display name and period into a mutable record and adds a product
 * key. Title, price and currency can then be set through chained setters that return this.
 */
package com.galsario.remote.iap.common;

public class ProductBuilder {
    public String sku;
    public float price;
    public String currency;
    public String title;
    public Feature.Period period;
    public String productKey;
    public String displayName;

    /**
     * Package-private. Price starts at 0 and currency at USD until a setter changes them, and
     * title stays null unless setTitle is called.
     */
    ProductBuilder(String key, ProductTemplate product) {
        this.sku = product.sku;
        this.displayName = product.displayName;
        this.productKey = key;
        this.price = 0;
        this.period = product.period;
        this.currency = "USD";
    }

    public ProductBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ProductBuilder setPrice(float prize) {
        this.price = prize;
        return this;
    }

    public ProductBuilder setCurrency(String currency) {
        this.currency = currency;
        return this;
    }
}
