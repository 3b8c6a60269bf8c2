/*
 * Holds package-visible product ID strings under the csg prefix: one-month and one-year IDs, plus
 * recurring monthly and yearly ones.
 */
package com.galsario.remote.iap.google.v3;

public class CsgProductIds {

	static final String ONE_MONTH_SKU = "csg.one_month";
	static final String ONE_YEAR_SKU = "csg.one_year";

    static final String RECURRING_MONTHLY_SKU = "csg.recurring.monthly";
    static final String RECURRING_YEARLY_SKU = "csg.recurring.yearly";

}
