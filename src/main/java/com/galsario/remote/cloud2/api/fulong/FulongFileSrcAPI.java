/*
 * Sends an authorized GET to "filesrc" with the given id as query parameter and runs the
 * file-source parser on a 200 reply.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;

public class FulongFileSrcAPI extends FulongBaseAPI {
	
	private static final String PATH = "filesrc";
	
	public FulongFileSrcAPI(Context context, String id) {
		super(context);
		this.responseCode = API_CODE_28;	
		this.setHttpMethod(HttpMethod.GET);
		this.setPathSuffix(PATH);
		this.setAction(PATH);	
		this.addQueryParam("id", id);
		this.setRequiresAuth(true);	
	}
	
	@Override
	public void handleResponse2(InputStream inputStream, int statusCode) {
		switch (statusCode) {
		case HTTP_OK:
			// The parser's return value is not kept in any field, so the base class packs an empty
			// Bundle.
			StXMLParser.parseFileSrc(inputStream);
			break;
		default:
			break;
		}
		
		super.handleResponse2(inputStream, statusCode);
	}	
	
	@Override
	public boolean isRetryable(int responseCode) {
		// Never retried, whatever the status.
		return false;
	}

	@Override
	public boolean hasResponseBody() {
		return true;
	}
}
