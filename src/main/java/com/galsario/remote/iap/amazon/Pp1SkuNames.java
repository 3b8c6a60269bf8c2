/*
 * Amazon SKUs for the monthly and yearly pp1 products, plus the short names mapped onto them.
 */
package com.galsario.remote.iap.amazon;

class Pp1SkuNames {
	private Pp1SkuNames() {};
	static final String pp1MonthlySku = "pp1.recurring.monthly.1";
	static final String pp1YearlySku = "pp1.recurring.yearly.1";
	
	static final String pp1MonthlyName = "pp1.recurring.monthly";
	static final String pp1YearlyName = "pp1.recurring.yearly";
}
