/*
 * Fetches the account policy with an authenticated GET that carries the device unique id in both
 * the uuid and dev_uuid query parameters. On a 200 reply the XML body is parsed into the policy
 * field. Only in the STE edition is the parsed policy then applied to the StePolicy held by
 * PolicyProvider. isRetryable asks for a retry on every status except 200, 401, 403 and 404, and
 * maxRetries is 2.
 */
package com.galsario.remote.cloud2.api.request;

import android.content.Context;

import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.cloud2.api.fulong.FulongBaseAPI;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.edition.StePolicy;
import com.galsario.remote.utils.StXMLParser;
import com.galsario.remote.utils.SystemInfo;

import org.apache.http.HttpStatus;

import java.io.InputStream;

public class GetPolicyRequest extends FulongBaseAPI {
	private static final String GETPOLICY_NAME      = "getpolicy";

    public GetPolicyRequest(Context context) {
		super(context);
		
		responseCode = 53;
		maxRetries = 2;
		setHttpMethod(HttpMethod.GET);		
		setPathSuffix(GETPOLICY_NAME);
		setAction(GETPOLICY_NAME);
		addQueryParam("uuid", SystemInfo.getUniqueId());
		addQueryParam("dev_uuid", SystemInfo.getUniqueId());
		setRequiresAuth(true);
	}

	@Override
	public void handleResponse2(InputStream in, int httpState) {
		
		
		LOGGER.v("FulongGetPolicy::handleResponse() -- retCode="+httpState);
		
		if (HttpStatus.SC_OK == httpState) {
			// policy is assigned in every edition; outside STE it stays in this field and is not
			// applied anywhere here.
			policy = StXMLParser.parsePolicy(in);
			
			// only STE should save the policy
			if (PolicyProvider.isSte() == true && policy != null) {
				// The cast relies on PolicyProvider.getPolicy returning a StePolicy whenever
				// isSte() is true.
				StePolicy p = (StePolicy)PolicyProvider.getPolicy();
				p.applyPolicy(policy);
				
				LOGGER.v("FulongGetPolicy result -- savePWD="+p.isStayLoginAllowed()+", framerate="+p.getFrameRate()+", session_idle="+p.getSessionIdle());
			}
		}
		
		super.handleResponse2(in, httpState); //call back stuff
	}
	
	@Override
	public boolean isRetryable(int apiState) {
		boolean needRetry = false;

		// For example, a 500 or the 408 that toStatusCode produces for a timeout returns true,
		// while a 404 returns false.
		switch (apiState) {
			case HttpStatus.SC_OK:
			case HttpStatus.SC_UNAUTHORIZED:
			case HttpStatus.SC_FORBIDDEN:
			case HttpStatus.SC_NOT_FOUND:
				needRetry = false;
				break;
			
			default:
				needRetry = true;
		}
		
		return needRetry;
	}
	
    @Override
    public boolean hasResponseBody() {
        return false;
    }
}
