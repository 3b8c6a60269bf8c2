/*
 * RequestTask chooses this runner for WakeStatusRequest. It sends Accept application/xml with
 * 15-second connect and read timeouts, TCP_NODELAY and browser-compatible cookies. It adds no user
 * agent, authorization or language header, so its settings match the base runner's defaults,
 * written with the HttpClient constants.
 */
package com.galsario.remote.cloud2.executor;

import android.content.Context;

import com.galsario.remote.cloud2.api.CloudAccessHttpAPI;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.params.CoreConnectionPNames;

public class PlainXmlRequestRunner extends HttpRequestRunner {
    /**
     * 15 * 1000 is 15000 ms, the same timeout the base runner and CloudRequestRunner use.
     */
    private static final int TIMEOUT_MS = 15 * 1000;

    public PlainXmlRequestRunner(Context context, CloudAccessHttpAPI request) {
        super(context, request);
    }

    @Override
    protected void applyHeaders(HttpUriRequest request) {
        request.setHeader("Accept", "application/xml");
        request.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT_MS);
        request.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT_MS);
        request.getParams().setParameter(CoreConnectionPNames.TCP_NODELAY, true);
        request.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
    }
}
