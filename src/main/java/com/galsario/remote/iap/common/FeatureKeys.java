/*
 * Holds string keys that name features. The featureview classes repeat some of these values as
 * literals instead of referring to these constants.
 */
package com.galsario.remote.iap.common;

public final class FeatureKeys {
    public static final String ANYWHERE_ACCESS_FEATURE = "anywhere_access";
    public static final String XPAD_FEATURE = "xpad";
    public static final String TP_FEATURE = "tp";
    public static final String TP_JOINED_FEATURE = "tp_joined";
}
