/*
 * Holds package-visible SKU strings for anywhere access plans; PcpFeatureShop maps the two AAP
 * ones to plan code AAP.
 */
package com.galsario.remote.iap.pcp;

public class AnywhereAccessSkus {
	static final String ANYWHERE_MONTHLY	= "anywhereaccess.monthly";
	static final String ANYWHERE_YEARLY		= "anywhereaccess.yearly";
	static final String AAP_MONTHLY			= "aap.recurring.monthly";
	static final String AAP_YEARLY			= "aap.recurring.yearly";

}
