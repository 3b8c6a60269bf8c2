/*
 * Builds a PUT request that registers this device against an account, sending an XML body with the
 * username, device unique id, token hash, platform string and device name. The constructor sets
 * the method, path suffix and action, and marks the call as not needing authorization. It then
 * gathers the device details and builds the body once, so changing the fields afterwards would not
 * alter what is sent. On a 422 or 401 reply, handleResponse2 parses the error message and pauses
 * two seconds before handing off to the base class. The call is never retried and reports no
 * response body.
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

public class ActivateDeviceRequest extends FulongBaseAPI {
    private static final String ACTIVATE_NAME = "activate";

    private String username = null;
    private String tokenHash = null;
    private String deviceUuid = null;
    private String platform = null;
    private String deviceName = null;

    public ActivateDeviceRequest(Context context, String username, String tokenHash, String deviceName) {
        super(context);

        setHttpMethod(HttpMethod.PUT);
        // The number 51 is what getResponseCode() reports for this call, for example in the log
        // lines and tracking done by the runners.
        responseCode = 51;
        maxRetries = 1;
        setPathSuffix(ACTIVATE_NAME);
        setAction(ACTIVATE_NAME);
        setRequiresAuth(false);

        this.username = username;
        this.tokenHash = tokenHash;
        this.deviceName = deviceName;
        // The value is "android/" followed by whatever SystemInfo.getSystemVersion returns.
        platform = "android/" + SystemInfo.getSystemVersion();
        deviceUuid = SystemInfo.getUniqueId();

        try {
            // If encoding throws, the raw unique id stays in deviceUuid and only a log line
            // records the failure.
            deviceUuid = URLEncoder.encode(deviceUuid, "UTF-8");
        } catch (Exception ue) {
            LOGGER.e("CloudAccess:Encoding failed:" + ue.toString());
        }

        // This must stay after every field assignment above, because buildRequestXml reads those
        // fields.
        setBodyXml(buildRequestXml());
    }

    /**
     * Only the username escapes &, < and >. The uuid, token hash, platform and device name are
     * inserted as they are.
     */
    private String buildRequestXml() {
        String value = new String();

        value = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<activate>" +
                "<username>" + username.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</username>" +
                "<dev_uuid>" + deviceUuid + "</dev_uuid>" +
                "<tokenhash>" + tokenHash + "</tokenhash>" +
                "<platform>" + platform + "</platform>" +
                "<name>" + deviceName + "</name>" +
                "</activate>";
        return value;
    }

    @Override
    public void handleResponse2(InputStream in, int httpState) {
        if (LOGGER.vable())
            LOGGER.v("CloudAccess::activateDevice() - handleResponse - ret = " + httpState);

        // errors is filled only for these two statuses; any other status reaches the base class
        // with errors left as it was.
        if ((HttpStatus.SC_UNPROCESSABLE_ENTITY == httpState)||(HttpStatus.SC_UNAUTHORIZED == httpState)) {
            errors = StXMLParser.parseErrorMsg(in);

            try {
                // This blocks the thread handling the response for two seconds, and an
                // interruption is swallowed.
                Thread.sleep( 2000 );
            } catch (InterruptedException ex) {
            }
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
