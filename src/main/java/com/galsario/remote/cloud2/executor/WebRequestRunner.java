package com.galsario.remote.cloud2.executor;

import android.content.Context;

import com.galsario.remote.cloud2.api.CloudAccessHttpAPI;
import com.galsario.remote.cloud2.api.fulong.TrackingRequest;
import com.galsario.remote.utils.StLogger;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.params.CoreConnectionPNames;

public class WebRequestRunner extends HttpRequestRunner {
    private static final int TIMEOUT_MS = 15 * 1000;

    public WebRequestRunner(Context context, CloudAccessHttpAPI request) {
        super(context, request);
        // This replaces the logger the base constructor created, which changes which of the base
        // class's level-gated log calls run.
        log = StLogger.instance("ST-Cloud", 7);
    }

    @Override
    protected void applyHeaders(HttpUriRequest request) {
        request.setHeader("Accept", "*/*");
        request.setHeader("Connection", "close");

        // This sets the tracking id as the Referer header value, so it is sent on every attempt of
        // the request.
        request.setHeader("Referer", ((TrackingRequest) cloudRequest).getTrackingId());

        request.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT_MS);
        request.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT_MS);
        request.getParams().setParameter(CoreConnectionPNames.TCP_NODELAY, true);
        request.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
    }
}
