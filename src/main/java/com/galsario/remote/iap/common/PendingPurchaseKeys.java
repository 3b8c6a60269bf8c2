/*
 * Holds two constant key strings named for pending purchases.
 */
package com.galsario.remote.iap.common;

public final class PendingPurchaseKeys {
    public static final String PENDING_AAP_KEY = "SP_KEY_PENDING_AAP";
    public static final String PENDING_PP1_KEY = "SP_KEY_PENDING_PP1";
}
