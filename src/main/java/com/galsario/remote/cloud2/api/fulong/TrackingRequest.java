/*
 * Describes a GET to a fixed tracking host under the fulong path. It extends CloudAccessHttpAPI
 * directly rather than FulongBaseAPI, and sets no auth flag, response code or response handler of
 * its own.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.cloud2.api.CloudAccessHttpAPI;

import java.net.URI;
import java.net.URISyntaxException;

public class TrackingRequest extends CloudAccessHttpAPI {
    private final static String BASE_URL= "http://tracking.example/api/";
    private final static String FULONG_PATH= "fulong";
    private final static String TRACKING_PATH= "tracking";
    private String trackingId;

    public TrackingRequest(Context ctx, String id) {
        super();

        /* Prepare our request */

        /* - Base */
        try {
            // Here baseUri is assigned directly, where the Fulong requests use setBaseUri.
            baseUri = new URI(BASE_URL);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        /* - Path */
        setPathSuffix(FULONG_PATH);
        setAction(TRACKING_PATH);

        // The constructor does not add the id to the path or to any parameter; callers read it
        // back through getTrackingId.
        trackingId = id;

        setHttpMethod(HttpMethod.GET);
    }

    public String getTrackingId() {
        return trackingId;
    }

    @Override
    protected boolean isRetryable(int statusCode) {
        return false;
    }
}
