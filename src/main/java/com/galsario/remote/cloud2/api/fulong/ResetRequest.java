/*
 * Sends an unauthenticated GET to the reset path with the address as an email query parameter. On
 * 422 or 404 it pauses two seconds before the base class handles the response.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.HttpMethod;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class ResetRequest extends FulongBaseAPI {
    private static final String RESET_PATH= "reset";

    public ResetRequest(Context ctx, String resetEmailForQuery) {
        super(ctx);

        responseCode= 14;

        setHttpMethod(HttpMethod.GET);
        setPathSuffix(RESET_PATH);
        setAction(RESET_PATH);
        addQueryParam("email", resetEmailForQuery);
        // Unlike the other fulong requests here, this one is marked as not needing authentication.
        setRequiresAuth(false);
    }

    @Override
    public void handleResponse2(InputStream is, int statusCode) {
        // Only 422 and 404 pause; an interrupt cuts the pause short and is ignored.
        switch (statusCode) {
            case 422:
            case HttpURLConnection.HTTP_NOT_FOUND:
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {}
                break;
        }

        super.handleResponse2(is, statusCode);
    }

    @Override
    public boolean isRetryable(int statusCode) {
        return false;
    }

    @Override
    public boolean hasResponseBody() {
        return true;
    }
}
