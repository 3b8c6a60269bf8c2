/*
 * Holds the Google product IDs for anywhere access; GoogleFeatureShopV3 registers only the
 * recurring monthly and yearly pair.
 */
package com.galsario.remote.iap.google.v3;

public class AapProductIds {

    static final String MONTHLY_SKU = "aap.monthly";
    static final String YEARLY_SKU = "aap.yearly";

    static final String RECURRING_MONTHLY_SKU = "aap.recurring.monthly";
    static final String RECURRING_YEARLY_SKU = "aap.recurring.yearly";


}
