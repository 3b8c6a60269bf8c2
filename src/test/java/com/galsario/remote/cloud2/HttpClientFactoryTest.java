/*
 * Checks two behaviours of the cloud HTTP layer under Robolectric. The first test picks the STE
 * policy and follows which client HttpClientFactory returns as the ignore-certificate flag is set
 * and the policy is reset. The second builds a DefaultHttpExecutor for a SharesAPI request and
 * reads back the headers it writes onto a plain HttpGet.
 */
package com.galsario.remote.cloud2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galsario.remote.cloud2.api.node.SharesAPI;
import com.galsario.remote.cloud2.executor.node.DefaultHttpExecutor;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.edition.StePolicy;
import com.galsario.remote.utils.Common.ProductType;

import org.apache.http.client.methods.HttpGet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpClientFactoryTest {

    @Test
    public void ignoredCertificateHoldsUntilLoginMovesToAnotherServer() {
        Context context = RuntimeEnvironment.getApplication();
        // setProductType must run before getPolicy so the cast to StePolicy holds, and with the
        // flag still off a non-caching client is expected first.
        PolicyProvider.setProductType(ProductType.STE);
        StePolicy policy = (StePolicy) PolicyProvider.getPolicy();
        assertFalse(HttpClientFactory.getHttpClient(context) instanceof CachingSslHttpClient);

        policy.setIgnoreSslCert(true);
        assertTrue(HttpClientFactory.getHttpClient(context) instanceof CachingSslHttpClient);
        // resetPolicyState(true) keeps the ignored certificate in force, while
        // resetPolicyState(false) drops it and the factory goes back to the ordinary client.
        policy.resetPolicyState(true, context);
        assertTrue(HttpClientFactory.getHttpClient(context) instanceof CachingSslHttpClient);
        policy.resetPolicyState(false, context);
        assertFalse(HttpClientFactory.getHttpClient(context) instanceof CachingSslHttpClient);
    }

    @Test
    public void nodeRequestAcceptsJsonAndCarriesItsTokenAsAuthorization() {
        Context context = RuntimeEnvironment.getApplication();
        final HttpGet get = new HttpGet("https://node.example/nodes/n1/shares");
        // The anonymous subclass calls applyHeaders from its instance initializer, so only the
        // header step runs on the request and no execute call is made.
        new DefaultHttpExecutor(context, new SharesAPI(context, "node.example", 443, "t0ken", "n1")) {
            { applyHeaders(get); }
        };
        assertEquals("application/JSON", get.getFirstHeader("Accept").getValue());
        // The token handed to SharesAPI comes back prefixed with "skey ", and both values are
        // compared exactly as written.
        assertEquals("skey t0ken", get.getFirstHeader("Authorization").getValue());
    }
}
