/*
 * Holds a SKU fixed at construction, plus a period and display name set by setters that return
 * this, so a template can be declared in one chained expression.
 */
package com.galsario.remote.iap.common;

public class ProductTemplate {
    public ProductTemplate(String sku) {
        this.sku = sku;
    }

    public ProductTemplate setPeriod(Feature.Period period) {
        this.period = period;
        return this;
    }

    public ProductTemplate setDisplayName(final String displayName) {
        this.displayName = displayName;
        return this;
    }

    public String sku;
    public String displayName;
    public Feature.Period period;
}
