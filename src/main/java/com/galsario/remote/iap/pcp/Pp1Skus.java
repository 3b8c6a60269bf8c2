/*
 * Holds the package-visible SKU strings for the xpad power pack subscriptions.
 */
package com.galsario.remote.iap.pcp;

public class Pp1Skus
{
	static final String PP1_MONTHLY	= "pp1.recurring.monthly";
	static final String PP1_YEARLY	= "pp1.recurring.yearly";
}
