/*
 * Logs in by posting the stored email and password as form data, without authentication, along
 * with the device id and, under the Ste policy, the MAC address. The response handler runs four
 * separate switches in sequence, so one status can trigger several actions: parse success data,
 * parse errors, reset or discard the user, and pause two seconds. On the Ste success path it
 * records this request's host, port and session key in the CloudAccess singleton; otherwise the
 * body goes to parseUser.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.content.Context;
import android.text.TextUtils;

import com.galsario.remote.bean.AccountBean;
import com.galsario.remote.cloud.portal.UserSession;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.StXMLParser;
import com.galsario.remote.utils.SystemInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.http.HttpStatus;

public class VerifyRequest extends FulongBaseAPI {
    private final static String VERIFY_PATH= "verify";
    /**
     * Kept from the constructor because handleResponse2 needs it for CloudAccess.getInstance.
     */
    private Context context;

    public VerifyRequest(Context ctx) {
        super(ctx);

        responseCode= 2;

        context = ctx;

        /* Prepare our request */

        setHttpMethod(HttpMethod.POST);

        /* - Path */
        setPathSuffix(VERIFY_PATH);
        setAction(VERIFY_PATH);
        setRequiresAuth(false);

        /* - Parameters */
        addFormParam("email", CloudAccess.getInstance(ctx).getUserName());
        addFormParam("password", CloudAccess.getInstance(ctx).getPassword());
        addFormParam("os", "2");
        addFormParam("dev_uuid", SystemInfo.getUniqueId());
        if (PolicyProvider.isSte()){
            // Colons are removed, and an empty result leaves mac_list out.
            String macStr = NetworkHelper.getMacAddress(ctx, NetworkHelper.NULL_MAC_ADDRESS).replaceAll("[:]", "");
            if (!TextUtils.isEmpty(macStr))
                addFormParam("mac_list",macStr);
        }
    }

    @Override
    public void handleResponse2(InputStream is, int statusCode) {
        switch (statusCode) {
            case HttpURLConnection.HTTP_OK:
                // Host and port are stored before parsing, so they change even when parseVerify
                // returns null and no session key is set.
                if (PolicyProvider.isSte()) {
                    CloudAccess.getInstance(context).setServerHost(getHost());
                    CloudAccess.getInstance(context).setPort(getPort());
                    AccountBean cloudAccount = StXMLParser.parseVerify(is);
                    if (null!=cloudAccount)
                        CloudAccess.getInstance(context).setSessionKey(cloudAccount.getPassword());
                }
                else {
                    StXMLParser.parseUser(is);
                }
                break;
        }

        // For example, 401 matches this switch and the pause switch below, so errors are parsed
        // and then the thread sleeps. 417 and 423 only parse, and 407 only pauses.
        switch (statusCode) {
            case HttpURLConnection.HTTP_UNAUTHORIZED:
            case HttpURLConnection.HTTP_FORBIDDEN:
            case HttpURLConnection.HTTP_NOT_FOUND:
            case 422:
            case 402:
            case 423:
            case 417:
                errors = StXMLParser.parseErrorMsg(is);
                break;
        }

        // Of the four switches, 500 and 408 reach only this one.
        switch (statusCode) {
            case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                /* In case of server error, reset current user */
                UserSession.resetUser();
                break;
            case HttpStatus.SC_REQUEST_TIMEOUT:
                /* In case of server timeout, discard current user */
                UserSession.discardUser();
                break;
        }

        switch(statusCode) {
            case HttpURLConnection.HTTP_UNAUTHORIZED:
            case HttpURLConnection.HTTP_FORBIDDEN:
            case HttpURLConnection.HTTP_NOT_FOUND:
            case 422:
            case 407:
            case 402:
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {}
                break;
        }

        // Every status ends here after all four switches have run.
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
