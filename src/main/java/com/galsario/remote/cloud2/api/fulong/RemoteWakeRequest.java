/*
 * Sends an authenticated PUT to remotewake/<wakeId>. On 401, 403 or 404 it parses error messages
 * into the inherited errors field, then delegates to the base handler. No status is retried.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;

import org.apache.http.HttpStatus;

public class RemoteWakeRequest extends FulongBaseAPI {
    private static final String REMOTE_WAKE_PATH= "remotewake";
    private static final String REMOTE_WAKE_PATH_FORMAT= "remotewake/%s";

    public RemoteWakeRequest(Context ctx, String wakeId) {
        super(ctx);

        responseCode= 23;

        setHttpMethod(HttpMethod.PUT);
        // The id goes only into the path; the action stays the bare remotewake name.
        setPathSuffix(String.format(REMOTE_WAKE_PATH_FORMAT, wakeId));
        setAction(REMOTE_WAKE_PATH);
        setRequiresAuth(true);
    }

    @Override
    public void handleResponse2(InputStream is, int statusCode) {
        switch(statusCode) {
            case HttpStatus.SC_UNAUTHORIZED:
            case HttpStatus.SC_FORBIDDEN:
            case HttpStatus.SC_NOT_FOUND:
                // Other statuses, including 200, leave the body unparsed here for the base
                // handler.
                errors = StXMLParser.parseErrorMsg(is);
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
