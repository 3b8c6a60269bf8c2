/*
 * Amazon SKUs for monthly and yearly renewal, plus the short names AmazonFeatureShop maps onto
 * them.
 */
package com.galsario.remote.iap.amazon;

class AapSkuNames {
	private AapSkuNames(){};
	static final String aapMonthlySku = "aap.autorenew.monthly.1";
	static final String aapYearlySku = "aap.autorenew.yearly.1";

	static final String aapMonthlyName = "aap.autorenew.monthly";
	static final String aapYearlyName = "aap.autorenew.yearly";
}
