package com.galsario.remote.edition;

import com.galsario.remote.utils.Common.ProductType;

/**
 * Holds the edition the app runs as (STP, STB or STE) and its policy. STE, the edition for a
 * company's own server, gets a StePolicy that the server's policy is applied to.
 */
public class PolicyProvider {
	/** STE unless told otherwise: the login screen starts in STE mode by default. */
	private static ProductType productType = ProductType.STE;
	private static AppConfigImpl policy = null;

	public static synchronized void setProductType(ProductType type) {
		// policy == null lets the first call build a policy even for the starting STE type. A
		// repeat call with the same type keeps the existing policy, so an applied STE policy
		// survives.
		if (type != productType || policy == null) {
			productType = type;
			policy = (type == ProductType.STE) ? new StePolicy() : new AppConfigImpl(type);
		}
	}

	public static synchronized AppConfigImpl getPolicy() {
		if (policy == null)
			setProductType(productType);
		return policy;
	}

	public static boolean isSte() {
		return productType == ProductType.STE;
	}

	public static boolean isStb() {
		return productType == ProductType.STB;
	}

	public static boolean isStp() {
		return productType == ProductType.STP;
	}

	/** True once the STE server's policy has been applied (GetPolicyRequest). */
	public static boolean isPolicyBooted() {
		AppConfigImpl p = getPolicy();
		return isSte() && p instanceof StePolicy && ((StePolicy) p).booted;
	}
}
