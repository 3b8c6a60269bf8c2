/*
 * Sends an authenticated DELETE for one rmsrs resource, named by the id given to the constructor.
 * On certain client-error replies it pauses the handling thread for two seconds before the base
 * class processes the response.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.HttpMethod;

import java.io.InputStream;

import org.apache.http.HttpStatus;

public class DeleteRmsrsRequest extends FulongBaseAPI {
    private static final String DELETE_PATH= "delete";
    private static final String RMSRS_PATH_FORMAT= "rmsrs/%s";

    public DeleteRmsrsRequest(Context ctx, String rmsrsId) {
        super(ctx);

        responseCode= 17;
        setAction(DELETE_PATH);
        setHttpMethod(HttpMethod.DELETE);
        // The id is inserted as given, so "42" gives rmsrs/42; a null id is formatted as the text
        // "null".
        setPathSuffix(String.format(RMSRS_PATH_FORMAT, rmsrsId));
        setRequiresAuth(true);
    }

    @Override
    public void handleResponse2(InputStream is, int statusCode) {
        // 422, 406, 401, 403 and 404 all take the same two-second pause; other statuses go
        // straight to the base handler.
        switch (statusCode) {
            case 422:
            case HttpStatus.SC_NOT_ACCEPTABLE:
            case HttpStatus.SC_UNAUTHORIZED:
            case HttpStatus.SC_FORBIDDEN:
            case HttpStatus.SC_NOT_FOUND:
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
