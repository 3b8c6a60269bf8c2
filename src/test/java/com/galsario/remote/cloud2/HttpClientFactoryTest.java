package com.galsario.remote.cloud2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.edition.StePolicy;
import com.galsario.remote.utils.Common.ProductType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpClientFactoryTest {

    @Test
    public void ignoredCertificateHoldsUntilLoginMovesToAnotherServer() {
        Context context = RuntimeEnvironment.getApplication();
        PolicyProvider.setProductType(ProductType.STE);
        // In STE the policy is a StePolicy, which holds the ignore-certificate setting.
        StePolicy policy = (StePolicy) PolicyProvider.getPolicy();
        assertFalse(HttpClientFactory.getHttpClient(context) instanceof CachingSslHttpClient);

        // Ignoring the certificate switches the factory to CachingSslHttpClient.
        policy.setIgnoreSslCert(true);
        assertTrue(HttpClientFactory.getHttpClient(context) instanceof CachingSslHttpClient);
        // With true the setting is kept, as for a login to the same server. With false it is
        // cleared, and the default client returns.
        policy.resetPolicyState(true, context);
        assertTrue(HttpClientFactory.getHttpClient(context) instanceof CachingSslHttpClient);
        policy.resetPolicyState(false, context);
        assertFalse(HttpClientFactory.getHttpClient(context) instanceof CachingSslHttpClient);
    }
}
