/*
 * Posts a purchase as form data, with an info field describing store, device and OS level placed
 * before the caller's arguments. Up to three retries are configured. isRetryable allows a retry
 * for any status outside a fixed set of success and client-error codes. On 401, 403 or 404 the
 * body is parsed into the inherited errors field before the base handler runs.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.content.Context;
import android.os.Build;

import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StXMLParser;
import com.galsario.remote.utils.SystemInfo;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;

public class PurchaseRequest extends FulongBaseAPI {
    private static final String PURCHASE_PATH= "purchase";

    public PurchaseRequest(Context ctx, List<NameValuePair> args) {
        super(ctx);

        responseCode= 11;
        maxRetries=3;

        /* Prepare our request */

        /* - Method */
        setHttpMethod(HttpMethod.POST);
        setPathSuffix(PURCHASE_PATH);
        setAction(PURCHASE_PATH);
        setRequiresAuth(true);

        // With null args no form parameters are added at all, not even info.
        if (null!=args) {
            String storeInfo= "store=" + Common.getStoreName();
            String deviceInfo= "device=" + SystemInfo.getDeviceType();
            String osInfo= "osver=" + Build.VERSION.SDK_INT;

            // Produces a value like store=S,device=D,os=2,osver=33; os=2 is fixed and osver is the
            // SDK level.
            addFormParam("info", storeInfo + "," + deviceInfo + ",os=2" + "," + osInfo);
            // Caller arguments are added after info, so info is always the first form field.
            addFormParams(args);
        }
    }

    @Override
    public void handleResponse2(InputStream is, int statusCode) {
        switch(statusCode) {
            case HttpStatus.SC_UNAUTHORIZED:
            case HttpStatus.SC_FORBIDDEN:
            case HttpStatus.SC_NOT_FOUND:
                errors = StXMLParser.parseErrorMsg(is);
                break;
        }

        super.handleResponse2(is, statusCode);
    }

    @Override
    public boolean isRetryable(int statusCode) {
        // For example, 500 or 408 returns true, while 200, 401, 403, 404, 406 and 402 return
        // false.
        return HttpStatus.SC_OK != statusCode && HttpStatus.SC_UNAUTHORIZED != statusCode && HttpStatus.SC_FORBIDDEN != statusCode && HttpStatus.SC_NOT_FOUND != statusCode && HttpStatus.SC_NOT_ACCEPTABLE != statusCode && HttpStatus.SC_PAYMENT_REQUIRED != statusCode;
    }

    @Override
    public boolean hasResponseBody() {
        return true;
    }
}
