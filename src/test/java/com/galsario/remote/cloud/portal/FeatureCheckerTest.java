/*
 * Checks the STB product type against one features answer: a feature with time_left 0 grants
 * nothing and one with time left grants access. After updateFeatureList, reloading from the
 * database for the same account must give the same answers, while reloading another account's
 * features grants no xpad. Afterwards the product type is set back to STE, even when the check
 * fails.
 */
package com.galsario.remote.cloud.portal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galsario.remote.bean.FeatureBean;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.Common.ProductType;
import com.galsario.remote.utils.StXMLParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeatureCheckerTest {

    @Test
    public void onlyUnexpiredFeaturesGrantAccessAfterReloadToo() {
        Context context = RuntimeEnvironment.getApplication();
        // The check runs under STB; the finally block sets STE back.
        PolicyProvider.setProductType(ProductType.STB);
        try {
            check(context);
        } finally {
            // Reset in finally, so a failed assertion still leaves later tests the STE type.
            PolicyProvider.setProductType(ProductType.STE);
        }
    }

    private void check(Context context) {
        FeatureChecker checker = FeatureChecker.getInstance();
        String xml = "<features>"
                + "<feature code=\"anywhere_access\" kind=\"sub\" time_left=\"0\"/>"
                + "<feature code=\"xpad\" kind=\"sub\" time_left=\"86400\"/>"
                + "</features>";

        // As FulongFeaturesAPI hands the cloud's answer over.
        List<FeatureBean> features = StXMLParser.parseFeatures(new ByteArrayInputStream(xml.getBytes()));
        for (FeatureBean f : features) {
            // Each parsed feature is given its account here before the list is handed over.
            f.setAccount("user@example.com");
        }
        // After this call, anywhere_access with time_left 0 must be denied and xpad with 86400
        // granted.
        checker.updateFeatureList(context, "user@example.com", features);
        assertFalse(checker.hasAnywhereAccess());
        assertTrue(checker.hasXpad());

        // Loading another account's features must drop xpad; loading the first account again must
        // restore the stored answers, with xpad granted and anywhere access still denied.
        checker.loadFeatureListFromDB(context, "other@example.com");
        assertFalse(checker.hasXpad());
        checker.loadFeatureListFromDB(context, "user@example.com");
        assertTrue(checker.hasXpad());
        assertFalse(checker.hasAnywhereAccess());
    }
}
