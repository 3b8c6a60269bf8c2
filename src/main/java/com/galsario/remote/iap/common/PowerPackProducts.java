/*
 * Declares monthly and yearly ProductTemplate constants for the PP product family. Each pairs a
 * SKU string with a period and a display name through chained setters.
 */
package com.galsario.remote.iap.common;

public class PowerPackProducts {
    public static final ProductTemplate PP_MONTHLY = new ProductTemplate("4h0U43RCBAPgt8sdbb3X")
            .setPeriod(Feature.Period.SUBS_MONTHLY)
            .setDisplayName("PP_SUBS_MONTHLY");
    public static final ProductTemplate PP_YEARLY = new ProductTemplate("HFDPjQC8BxQyeRFMp3j0")
            .setPeriod(Feature.Period.SUBS_YEARLY)
            .setDisplayName("PP_SUBS_YEARLY");
}
