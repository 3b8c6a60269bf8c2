/*
 * Requests the server list of one group with an authenticated GET to group/<gid>.xml, plus a uuid
 * query parameter. The ServerBean passed in must be a GroupBean, because its gid forms the path.
 * The same bean is handed to the parser on success. A 200 reply fills servers, the six listed
 * client-error codes fill errors, and any other status changes neither before the base class takes
 * over. The call is never retried.
 */
package com.galsario.remote.cloud2.api.request;

import android.content.Context;

import com.galsario.remote.bean.GroupBean;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.cloud2.api.fulong.FulongBaseAPI;
import com.galsario.remote.utils.StXMLParser;
import com.galsario.remote.utils.SystemInfo;

import org.apache.http.HttpStatus;

import java.io.InputStream;

public class GroupRequest extends FulongBaseAPI {
    private static final String GROUP_NAME = "group";
    private static final String GROUP_URL_FORMAT = GROUP_NAME + "/%s.xml";

    private ServerBean serverBean;

    public GroupRequest(Context context, ServerBean server) {
        super(context);

        responseCode = 50;
        setAction(GROUP_NAME);
        maxRetries = 1;
        this.serverBean = server;
        setHttpMethod(HttpMethod.GET);
        // If server is not a GroupBean, this throws ClassCastException during construction. For
        // example, gid "12" gives the path suffix "group/12.xml".
        setPathSuffix(String.format(GROUP_URL_FORMAT, ((GroupBean) serverBean).getGid()));
        addQueryParam("uuid", SystemInfo.getUniqueId());
        setRequiresAuth(true);
    }

    @Override
    public void handleResponse2(InputStream in, int httpState) {
        switch (httpState) {
            case HttpStatus.SC_OK:
                // The parser receives serverBean alongside the stream, so the parsed servers are
                // tied to this group's bean.
                servers = StXMLParser.parseMacServer(in, serverBean);

                break;

            case HttpStatus.SC_UNAUTHORIZED:
            case HttpStatus.SC_PAYMENT_REQUIRED:
            case HttpStatus.SC_FORBIDDEN:
            case HttpStatus.SC_NOT_FOUND:
            case HttpStatus.SC_NOT_ACCEPTABLE:
            case HttpStatus.SC_UNPROCESSABLE_ENTITY:
                // These six statuses are the only ones for which an XML error body is parsed.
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
