package com.galsario.remote.cloud2.executor;

import android.content.Context;

import com.galsario.remote.cloud2.TrackingAgent;
import com.galsario.remote.cloud2.api.CloudAccessAPI.CaApiResponse;
import com.galsario.remote.cloud2.api.CloudAccessHttpAPI;
import com.galsario.remote.cloud2.api.fulong.FulongBaseAPI;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.Common;

import java.util.Date;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.params.CoreConnectionPNames;

public class CloudRequestRunner extends HttpRequestRunner {
    /**
     * This is the shared TrackingAgent for the context, and only execute uses it.
     */
    private final TrackingAgent accessState;

    public CloudRequestRunner(Context context, CloudAccessHttpAPI request) {
        super(context, request);
        accessState = TrackingAgent.getInstance(context);
    }

    @Override
    protected void applyHeaders(HttpUriRequest request) {
        request.setHeader("Accept", "*/*");
        request.setHeader("User-Agent", cloudRequest.getUserAgent());

        if (cloudRequest.isRequiresAuth()) {
            // The header value is "Basic " followed by whatever getAccountId returns, used as
            // given.
            request.setHeader("Authorization", "Basic " + cloudRequest.getAccountId());
        }

        request.setHeader("Accept-Language", Common.getAcceptLanguage());

        // timeout
        request.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 1000 * 15);
        request.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 1000 * 15); // ConnTimeout is
        // for socket
        // connect timeout
        request.getParams().setParameter(CoreConnectionPNames.TCP_NODELAY, true);
        request.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
    }

    @Override
    public boolean execute() {
        // The cast depends on RequestTask choosing this runner only for FulongBaseAPI requests.
        // The four such request classes in this document all return false from hasResponseBody, so
        // none of them is tracked.
        boolean track = !PolicyProvider.isSte() && ((FulongBaseAPI) cloudRequest).hasResponseBody();
        // The time is captured before the network call and passed to trackApiEnd once the call
        // returns.
        Date sendTime = track ? accessState.now() : null;
        boolean retry = super.execute();
        if (track) {
            CaApiResponse response = cloudRequest.getResponse();
            // A missing response is recorded as 408, the same code toStatusCode uses for transport
            // timeouts.
            int state = response == null ? HttpStatus.SC_REQUEST_TIMEOUT : response.apiState;
            accessState.trackApiEnd(sendTime, state, cloudRequest.getResponseCode());
        }
        return retry;
    }
}
