/*
 * Declares two shared ProductTemplate constants, monthly and yearly. Each is built by chaining
 * setPeriod and setDisplayName onto a template that holds its SKU string, and the template's
 * public fields stay writable.
 */
package com.galsario.remote.iap.common;

public class AnywhereAccessProducts {
    public static final ProductTemplate ANYWHERE_ACCESS_MONTHLY = new ProductTemplate(
            "nhYRCpgxVFMLsXOAPa2T")
            .setPeriod(Feature.Period.SUBS_MONTHLY)
            .setDisplayName("ANYWHERE_ACCESS_SUBS_MONTHLY");
    public static final ProductTemplate ANYWHERE_ACCESS_YEARLY = new ProductTemplate(
            "3YpdqnyoXKYAdrTOVSMB")
            .setPeriod(Feature.Period.SUBS_YEARLY)
            .setDisplayName("ANYWHERE_ACCESS_SUBS_YEARLY");
}
