package com.galsario.remote.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.galsario.remote.cloud.xml.FulongPolicy;
import com.galsario.remote.cloud2.api.CloudAccessAPI.CaApiResponse;
import com.galsario.remote.cloud2.task.TaskResult;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.edition.StePolicy;
import com.galsario.remote.utils.Common.ProductType;

import java.util.ArrayList;
import java.util.Arrays;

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
        PolicyProvider.setProductType(ProductType.STE);
        ((StePolicy) PolicyProvider.getPolicy()).resetPolicyState(false, context);
    }

    /** The cloud base as FulongBaseAPI builds it: getCustomUrl(config), else resolveUrl(config). */
    private String cloudBase() {
        String custom = Common.getCustomUrl(Common.getServerConfig(context));
        return custom.isEmpty() ? Common.resolveUrl(Common.resolveUrl(Common.getServerConfig(context))) : custom;
    }

    @Test
    public void serverSettingReplacesCloudAddress() {
        PolicyProvider.setProductType(ProductType.STB);
        assertEquals(Common.getDefaultCloudUrl(), cloudBase());

        prefs.edit().putString(Common.SP_KEY_SERVER_CONFIG, "http://127.0.0.1:8080").commit();
        assertEquals("http://127.0.0.1:8080", cloudBase());

        // STE without the setting uses the address typed at login.
        prefs.edit().remove(Common.SP_KEY_SERVER_CONFIG).commit();
        PolicyProvider.setProductType(ProductType.STE);
        Common.setTempUrl(prefs, "ste.example.test");
        assertEquals("ste.example.test", cloudBase());
    }

    @Test
    public void loginInProgressIsTheAccountCloudRequestsSignInWith() {
        Common.setCloudEmail(prefs, "saved@example.test");
        Common.setCloudPwd(prefs, "SAVEDENC");
        Common.setTempEmail(prefs, "typed@example.test");
        Common.setTempPwd(prefs, "TYPEDENC");
        assertEquals("typed@example.test", Common.parseUserName(Common.getLoginPair(prefs)));
        assertEquals("TYPEDENC", Common.getEncryptedPassword(prefs));

        // STELoginActivity.clearTempAccountPrefs clears the STE keys by name.
        prefs.edit().putString("SP_KEY_CLOUD_TEMP_EMAIL_STE", null).putString("SP_KEY_CLOUD_TEMP_PWD_STE", null).commit();
        assertEquals("saved@example.test", Common.parseUserName(Common.getLoginPair(prefs)));
        assertEquals("SAVEDENC", Common.getEncryptedPassword(prefs));
    }

    @Test
    public void taskErrorMessageJoinsServerErrors() {
        Bundle b = new Bundle();
        b.putSerializable("BUNDLE_KEY_ERRORS", new ArrayList<String>(Arrays.asList("Email taken", "Password short")));
        TaskResult result = new TaskResult(1, new CaApiResponse(1, false, 422, b), 7);
        assertEquals("Email taken\nPassword short", Common.getTaskErrorMessage(result));
        assertNull(Common.getTaskErrorMessage(new TaskResult(1, new CaApiResponse(1, false, 500, new Bundle()), 8)));
    }

    @Test
    public void steUserWhoLeftSignsInAgainUnlessPolicyKeepsPassword() throws Exception {
        Common.setCloudPwd(prefs, "ENC");
        Activity kept = Robolectric.buildActivity(Activity.class).setup().get();
        Common.setUserLeaving(true);
        Common.checkSteSession(kept);
        assertFalse(kept.isFinishing());

        FulongPolicy policy = new Persister().read(FulongPolicy.class,
                "<policy version='1' name='p'><security><src_save_password>0</src_save_password></security></policy>", false);
        ((StePolicy) PolicyProvider.getPolicy()).applyPolicy(policy);

        // Opening a screen inside the app is not leaving it.
        Common.setInternalNavigation(true);
        Common.setUserLeaving(true);
        Common.checkSteSession(kept);
        assertFalse(kept.isFinishing());

        Activity left = Robolectric.buildActivity(Activity.class).setup().get();
        Common.setUserLeaving(true);
        Common.checkSteSession(left);
        assertTrue(left.isFinishing());
        assertEquals("com.galsario.remote.cloud.portal.STELoginActivity",
                shadowOf(left).getNextStartedActivity().getComponent().getClassName());
    }
}
