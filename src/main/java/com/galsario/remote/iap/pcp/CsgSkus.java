/*
 * Holds package-visible SKU strings for CSG plans; getPlanCode maps the recurring pair to plan
 * code CSG.
 */
package com.galsario.remote.iap.pcp;

public class CsgSkus {
	static final String CSG_MONTHLY		= "csg.recurring.monthly";
	static final String CSG_YEARLY		= "csg.recurring.yearly";
	static final String CSG_ONE_MONTH	= "csg.one_month";
	static final String CSG_ONE_YEAR	= "csg.one_year";

}
