/*
 * Checks the STE session check made when the user leaves the app. With a saved cloud password the
 * activity stays open. Once a policy forbids saving passwords, leaving is expected to finish the
 * activity and start the STE login screen, unless the leave was marked as navigation inside the
 * app. After each test the edition is set back to STE and its policy state is reset, so other
 * tests start from the default.
 */
package com.galsario.remote.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.galsario.remote.cloud.xml.FulongPolicy;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.edition.StePolicy;
import com.galsario.remote.utils.Common.ProductType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = Common.getSharedPreferences(context);

    @After
    public void resetEdition() {
        // The product type is restored first, because the next line casts the current policy to
        // StePolicy.
        PolicyProvider.setProductType(ProductType.STE);
        ((StePolicy) PolicyProvider.getPolicy()).resetPolicyState(false, context);
    }

    @Test
    public void steUserWhoLeftSignsInAgainUnlessPolicyKeepsPassword() throws Exception {
        // A cloud password is stored for the whole test, so only the policy and the navigation
        // flag change the outcome.
        Common.setCloudPwd(prefs, "ENC");
        Activity kept = Robolectric.buildActivity(Activity.class).setup().get();
        Common.setUserLeaving(true);
        Common.checkSteSession(kept);
        assertFalse(kept.isFinishing());

        // This XML sets src_save_password to 0. With strict set to false, Persister.read does not
        // fail on elements that FulongPolicy does not map.
        FulongPolicy policy = new Persister().read(FulongPolicy.class,
                "<policy version='1' name='p'><security><src_save_password>0</src_save_password></security></policy>", false);
        ((StePolicy) PolicyProvider.getPolicy()).applyPolicy(policy);

        // Opening a screen inside the app is not leaving it.
        Common.setInternalNavigation(true);
        Common.setUserLeaving(true);
        Common.checkSteSession(kept);
        assertFalse(kept.isFinishing());

        // A fresh activity, with the no-save policy still applied, is expected to be finished and
        // sent to login.
        Activity left = Robolectric.buildActivity(Activity.class).setup().get();
        Common.setUserLeaving(true);
        Common.checkSteSession(left);
        assertTrue(left.isFinishing());
        // Robolectric records started intents instead of launching them, and
        // getNextStartedActivity returns the one the check started.
        assertEquals("com.galsario.remote.cloud.portal.STELoginActivity",
                shadowOf(left).getNextStartedActivity().getComponent().getClassName());
    }
}
