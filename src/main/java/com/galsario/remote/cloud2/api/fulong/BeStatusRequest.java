/*
 * Builds an authenticated GET for a status XML whose path depends on the locale and product, on a
 * host separate from the other requests. When the reply arrives, it either hands the body to the
 * crisis parser or discards the current user. The constructor sets the base URI, path, action and
 * method once. handleResponse2 does its own branching and then passes the same stream and status
 * on to the base class.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.content.Context;

import com.galsario.remote.cloud.portal.UserSession;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

public class BeStatusRequest extends FulongBaseAPI {
    private final static String BASE_URL= "https://be-status.example/";
    private final static String STATUS_PATH_FORMAT= "be-status/%s/%s/be-status.xml";

    private final static String SERVER_GROUP = "CDN";

    public BeStatusRequest(Context context) {
        super(context);

        responseCode = 100;

        String product_name = "RemoteApp2".toLowerCase();
        // Locale strings use underscores, which are turned into hyphens here, so en_US becomes
        // en-US.
        String locale_name = Locale.getDefault().toString().replace('_', '-');

        try {
            setBaseUri(new URI(BASE_URL));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // With en_US the path becomes be-status/en-US/remoteapp2/be-status.xml, because the
        // product name was lower-cased above.
        setPathSuffix(String.format(STATUS_PATH_FORMAT, locale_name, product_name));
        setAction(SERVER_GROUP);
        setHttpMethod(HttpMethod.GET);
        setRequiresAuth(true);
    }
    @Override
    public void handleResponse2(InputStream is, int statusCode) {
        // Only HTTP 200 is parsed; every other status, including other 2xx codes such as 204,
        // falls to the default branch.
        switch(statusCode) {
            case HttpURLConnection.HTTP_OK:
                StXMLParser.parseSystemCrisis(is);
                break;
            default:
                /* On any other status, discard current user */
                UserSession.discardUser();
                break;
        }
        // Runs for every status after the branch above and receives the same stream.
        super.handleResponse2(is, statusCode);
    }

    @Override
    public boolean isRetryable(int statusCode) {
        // This request reports no status as retryable.
        return false;
    }

    @Override
    public boolean hasResponseBody() {
        return false;
    }
}
