/*
 * Sends a wake request for a device with an authenticated GET to wol/<device>.xml, with dev_uuid
 * in the query. Only the device id is URL-encoded. The query string is built into the path by the
 * format string rather than added through addQueryParam. A 200 reply needs no parsing, the six
 * listed client errors parse an error message, and the base class handles the rest. The call is
 * never retried.
 */
package com.galsario.remote.cloud2.api.request;

import android.content.Context;

import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.cloud2.api.fulong.FulongBaseAPI;
import com.galsario.remote.utils.StXMLParser;
import com.galsario.remote.utils.SystemInfo;

import org.apache.http.HttpStatus;

import java.io.InputStream;
import java.net.URLEncoder;

public class WolRequest extends FulongBaseAPI {
    private static final String WOL_NAME = "wol";
    /**
     * For example, deviceid "a b" and unique id u produce "wol/a+b.xml?dev_uuid=u", because
     * URLEncoder turns a space into "+" and the unique id is inserted unencoded.
     */
    private static final String WOL_URL_FORMAT = WOL_NAME + "/%s.xml?dev_uuid=%s";

    private String encodedDevice = null;

    public WolRequest(Context context, String deviceid) {
        super(context);

        responseCode = 54;

        try {
            // If encoding throws, encodedDevice stays null, and String.format renders it as the
            // text null in the path.
            encodedDevice = URLEncoder.encode(deviceid, "UTF-8");
        } catch (Exception e) {
            if (LOGGER.eable())
                LOGGER.e("FulongWoLSTE::constructor encode failed", e);
        }

        setHttpMethod(HttpMethod.GET);
        setPathSuffix(String.format(WOL_URL_FORMAT, encodedDevice, SystemInfo.getUniqueId()));
        setAction(WOL_NAME);
        setRequiresAuth(true);
    }

    @Override
    public void handleResponse2(InputStream in, int httpState) {
        switch (httpState) {
            // A 200 carries nothing that is parsed here; only the base class acts on it.
            case HttpStatus.SC_OK:

                break;

            case HttpStatus.SC_UNAUTHORIZED:
            case HttpStatus.SC_PAYMENT_REQUIRED:
            case HttpStatus.SC_FORBIDDEN:
            case HttpStatus.SC_NOT_FOUND:
            case HttpStatus.SC_NOT_ACCEPTABLE:
            case HttpStatus.SC_UNPROCESSABLE_ENTITY:
                errors = StXMLParser.parseErrorMsg(in);

                break;

            default:

                break;
        }

        super.handleResponse2(in, httpState);
    }

    @Override
    public boolean isRetryable(int apiState) {
        return false;
    }

    @Override
    public boolean hasResponseBody() {
        return false;
    }
}
