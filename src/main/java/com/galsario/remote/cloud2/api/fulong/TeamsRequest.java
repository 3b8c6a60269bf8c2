/*
 * Sends an authenticated GET to the teams path. Only on 200 does it parse the body into the
 * inherited teams field, before the base handler runs. No status is retried.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;

import org.apache.http.HttpStatus;

public class TeamsRequest extends FulongBaseAPI {
    private static final String TEAMS_PATH= "teams";

    public TeamsRequest(Context ctx) {
        super(ctx);

        responseCode= 25;

        setHttpMethod(HttpMethod.GET);
        setPathSuffix(TEAMS_PATH);
        setAction(TEAMS_PATH);
        setRequiresAuth(true);
    }

    @Override
    public void handleResponse2(InputStream is, int statusCode) {
        switch (statusCode) {
            // Non-200 replies leave teams unchanged, and unlike the other requests in this package
            // they are not parsed for errors here.
            case HttpStatus.SC_OK:
                teams= StXMLParser.parseTeams(is);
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
