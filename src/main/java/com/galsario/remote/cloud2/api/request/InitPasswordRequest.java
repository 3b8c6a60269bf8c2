/*
 * Sets an account password by POSTing the form fields email, tokenhash, the password and dev_uuid
 * to initpassword, without authorization. The password's field name depends on the CloudAccess
 * daFlow flag: it is passwordv1 when the flag is set and password otherwise. Six error statuses
 * have their error body parsed and then wait two seconds. Every response then goes to the base
 * class, and the call is never retried.
 */
package com.galsario.remote.cloud2.api.request;

import android.content.Context;

import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.cloud2.api.fulong.FulongBaseAPI;
import com.galsario.remote.utils.StXMLParser;
import com.galsario.remote.utils.SystemInfo;

import org.apache.http.HttpStatus;

import java.io.InputStream;

public class InitPasswordRequest extends FulongBaseAPI {
    private static final String INITPWD_NAME = "initpwd";
    private static final String INITPASSWORD_NAME = "initpassword";

    public InitPasswordRequest(Context context, String email, String tokenHash, String password) {
        super(context);

        responseCode = 52;
        setAction(INITPWD_NAME);
        maxRetries = 1;
        setHttpMethod(HttpMethod.POST);
        setPathSuffix(INITPASSWORD_NAME);
        setRequiresAuth(false);
        addFormParam("email", email);
        addFormParam("tokenhash", tokenHash);
        // The flag is read only here in the constructor, so changing daFlow later does not affect
        // a request that already exists.
        if (CloudAccess.getInstance(null).daFlow)
            addFormParam("passwordv1", password);
        else
            addFormParam("password", password);

        addFormParam("dev_uuid", SystemInfo.getUniqueId());
    }

    @Override
    public void handleResponse2(InputStream in, int httpState) {
        if (LOGGER.dable())
            LOGGER.d("CloudAccess::initPassword() - handleResponse - ret = " + httpState);

        // The statuses handled here are 422, 423, 401, 403, 404 and 406. Any other status,
        // including 200, reaches the base class with errors left as it was.
        if (    (HttpStatus.SC_UNPROCESSABLE_ENTITY == httpState)||
                (HttpStatus.SC_LOCKED == httpState)||
                (HttpStatus.SC_UNAUTHORIZED == httpState)||
                (HttpStatus.SC_FORBIDDEN == httpState)||
                (HttpStatus.SC_NOT_FOUND == httpState)||
                (HttpStatus.SC_NOT_ACCEPTABLE == httpState)) {
            errors = StXMLParser.parseErrorMsg(in);

            try {
                // This blocks the thread handling the response for two seconds, and an
                // interruption is ignored.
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
