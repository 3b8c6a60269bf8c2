/*
 * Queries a session-status endpoint by URL-decoding the target string, using it directly as the
 * base URI, and sending a GET with action isctStatus. On 200 the XML body is parsed into an
 * ISCTSessionStatus and put in a Bundle under WAKE_STATUS_BUNDLE_KEY. The response object is built
 * here, with success meaning status 200, and is then passed to the base class. RequestTask runs
 * this request type through PlainXmlRequestRunner, and it is never retried.
 */
package com.galsario.remote.cloud2.api.wake;

import android.content.Context;
import android.os.Bundle;

import com.galsario.remote.cloud.xml.ISCTSessionStatus;
import com.galsario.remote.cloud2.api.CloudAccessAPI.CaApiResponse;
import com.galsario.remote.cloud2.api.CloudAccessHttpAPI;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.utils.StXMLParser;

import org.apache.http.HttpStatus;

import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;

public class WakeStatusRequest extends CloudAccessHttpAPI {
    public static final String WAKE_STATUS_BUNDLE_KEY = "BUNDLE_KEY_INTEL_WAKE_STATUS";
    private static final String ISCT_STATUS_NAME = "isctStatus";

    public WakeStatusRequest(Context context, String target) {
        try {
            String encodedUri = URLDecoder.decode(target, "UTF-8");
            baseUri = new URI(encodedUri);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        setAction(ISCT_STATUS_NAME);
        setHttpMethod(HttpMethod.GET);
    }

    @Override
    protected boolean isRetryable(int apiState) {
        return false;
    }

    @Override
    public void handleResponse2(InputStream in, int httpState) {
        Bundle bundle = null;

        switch (httpState) {
            case HttpStatus.SC_OK:
                ISCTSessionStatus statusInfo = StXMLParser.parseSessionStatus(in);
                // If parsing returns null, bundle stays null, so the response reports success with
                // no status attached.
                if(statusInfo != null) {
                    bundle = new Bundle();
                    bundle.putSerializable(WAKE_STATUS_BUNDLE_KEY, statusInfo);
                }
                break;
        }

        // This constructor never sets responseCode, so the value passed is whatever the base class
        // holds.
        this.response = new CaApiResponse(this.responseCode, httpState == HttpStatus.SC_OK, httpState, bundle);
        super.handleResponse2(in, httpState);
    }
}
