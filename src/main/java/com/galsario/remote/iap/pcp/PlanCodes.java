package com.galsario.remote.iap.pcp;

/**
 * Plan codes are the numbers placed in the purchase URL path; the values must match what the
 * server expects.
 */
class PlanCodes
{
	static final int DEFAULT = 0;

	/// Regular anywhere access plan
	static final int AAP = 1;

	/// CSG plan
	static final int CSG = 3;

	/// Galsario XPad: PP1
	static final int PP1 = 4;
}
