/*
 * Fetches the feature list for the signed-in account with an authorized GET to "features". It tags
 * each feature with the current user name and hands the list to FeatureChecker.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.content.Context;

import com.galsario.remote.bean.FeatureBean;
import com.galsario.remote.cloud.portal.FeatureChecker;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;

public class FulongFeaturesAPI extends FulongBaseAPI {
	
	private static final String PATH = "features";
	private Context context;
	
	public FulongFeaturesAPI(Context context) {
		super(context);
		this.context = context;
		this.responseCode = API_CODE_10;
		// Allows up to three retries once resetRetryCount has been called.
		this.maxRetries = 3;
		this.setHttpMethod(HttpMethod.GET);
		this.setPathSuffix(PATH);
		this.setAction(PATH);
		this.setRequiresAuth(true);
	}	
	
	@Override
	public void handleResponse2(InputStream inputStream, int statusCode) {
		switch (statusCode) {
		case HTTP_OK:
			this.features = StXMLParser.parseFeatures(inputStream);
			String username = CloudAccess.getInstance(this.context).getUserName();
			// Features are parsed only on 200, and FeatureChecker is updated with the parsed value
			// even when it is null or empty.
			if(this.features != null && this.features.size() > 0){
				for(FeatureBean fb : this.features){
					fb.setAccount(username);
				}
			}
			FeatureChecker.getInstance().updateFeatureList(this.context, username, this.features);
			break;
		default:
			break;
		}
		
		super.handleResponse2(inputStream, statusCode);
	}
	
	@Override
	public boolean isRetryable(int responseCode) {		
		// Any status except 200, 401, 403 and 404 may be retried, so 500 or 408 qualify and 404
		// does not.
		return HTTP_OK != responseCode && HTTP_UNAUTHORIZED != responseCode && HTTP_FORBIDDEN != responseCode && HTTP_NOT_FOUND != responseCode;
	}

	@Override
	public boolean hasResponseBody() {
		return true;
	}
}
