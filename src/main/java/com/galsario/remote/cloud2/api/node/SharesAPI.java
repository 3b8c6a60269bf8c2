/*
 * Lists a node's shares with a GET to the node base path plus "shares", without authorization and
 * never retrying.
 */
package com.galsario.remote.cloud2.api.node;

import android.content.Context;

import com.galsario.remote.cloud2.api.HttpMethod;

import java.io.InputStream;

public class SharesAPI extends NodeAccessAPI {	
	
	private static final String SHARES_PATH = "shares";
	private static final String SHARES_ACTION = "shares";
	
	public SharesAPI(Context context, String hostname, int nodePort, String accountToken, String nodeId) {
		super(context, hostname, nodePort, accountToken, nodeId);	
		this.responseCode = STATE_ONE;
		this.setPathSuffix(SHARES_PATH);
		this.setAction(SHARES_ACTION);
		this.setRequiresAuth(false);
		this.setHttpMethod(HttpMethod.GET);
	}	

	@Override
	public void handleResponse2(InputStream inputStream, int statusCode) {
		
		// Adds nothing of its own, so the response Bundle holds errors only if they were set.
		super.handleResponse2(inputStream, statusCode);
	}	
	
	@Override
	public boolean isRetryable(int responseCode) {		
		return false;
	}

	@Override
	public boolean hasResponseBody() {
		return true;
	}
}
