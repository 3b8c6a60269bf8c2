/*
 * Empty holder class whose private constructor blocks creating instances.
 */
package com.galsario.remote.iap.amazon;

class AmazonFeatureNames {
	private AmazonFeatureNames(){};
}
