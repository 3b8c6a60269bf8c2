/*
 * HttpRequestRunner subclass for NodeAccessAPI requests: it uses a caching client from
 * HttpClientFactory and, on each request, asks for JSON, authorizes with the node's account token
 * and sets 15-second timeouts.
 */
package com.galsario.remote.cloud2.executor.node;

import android.content.Context;

import com.galsario.remote.cloud2.HttpClientFactory;
import com.galsario.remote.cloud2.api.CloudAccessHttpAPI;
import com.galsario.remote.cloud2.api.node.NodeAccessAPI;
import com.galsario.remote.cloud2.executor.HttpRequestRunner;
import com.galsario.remote.utils.Common;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class DefaultHttpExecutor extends HttpRequestRunner {

    public DefaultHttpExecutor(final Context context, final CloudAccessHttpAPI request) {
        super(context, request);
        // The cast holds only if newCachingClient returns a DefaultHttpClient; anything else
        // throws ClassCastException during construction.
        this.httpClient = (DefaultHttpClient) HttpClientFactory.newCachingClient(context);
    }

    @Override
    protected void applyHeaders(final HttpUriRequest request) {
        request.setHeader("Accept", "application/JSON");
        if (cloudRequest.isRequiresAuth()) {
            request.setHeader("Authorization", "auth " + cloudRequest.getAccountId());
        }
        // The cast requires the request to be a NodeAccessAPI; any other CloudAccessHttpAPI throws
        // ClassCastException. The node's token replaces the account's authorization set above.
        request.setHeader("Authorization", "skey "+((NodeAccessAPI)cloudRequest).getAccountToken());
        request.setHeader("Accept-Language", Common.getAcceptLanguage());
        // These HttpClient parameters are in milliseconds, so both socket read and connect
        // timeouts are 15 s; tcp.nodelay turns off Nagle batching and "compatibility" selects the
        // browser-compatibility cookie spec.
        request.getParams().setParameter("http.socket.timeout", 15000);
        request.getParams().setParameter("http.connection.timeout", 15000);
        request.getParams().setParameter("http.tcp.nodelay", true);
        request.getParams().setParameter("http.protocol.cookie-policy", "compatibility");
    }
}
