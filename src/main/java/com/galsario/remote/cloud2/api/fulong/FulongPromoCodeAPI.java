/*
 * Asks the service for a promo code with an authorized POST of the event id and device id. It then
 * attaches the event and feature name to the parsed code and registers the code with
 * PromoCodeManager.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.content.Context;

import com.galsario.remote.cloud.portal.PromoCodeManager;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.utils.StXMLParser;
import com.galsario.remote.utils.SystemInfo;

import java.io.InputStream;

public class FulongPromoCodeAPI extends FulongBaseAPI {

	private static final String PATH = "getPromoCode";
	
	private int eventId = 0;
	/**
	 * Kept locally and attached to the parsed code; it is not sent in the request.
	 */
	private String featureName = null;
	
	public FulongPromoCodeAPI(Context context, int eventId, String featureName) {
		super(context);
		this.responseCode = API_CODE_18;
		this.eventId = eventId;
		this.featureName = featureName;
		this.setHttpMethod(HttpMethod.POST); 
		this.setPathSuffix(PATH);
		this.setAction(PATH);		
		this.setRequiresAuth(true);
		this.addFormParam("event_id", Integer.toString(this.eventId));
		this.addFormParam("device_id", SystemInfo.getUniqueId());
	}
	
	@Override
	public void handleResponse2(InputStream inputStream, int statusCode) {
		switch (statusCode) {
		// A 416 reply is parsed the same way as a 200 reply.
		case HTTP_RANGE_NOT_SATISFIABLE:
		case HTTP_OK:
			this.promoCode = StXMLParser.parsePromoCode(inputStream);
			if (this.promoCode != null) {
				this.promoCode.setEventId(this.eventId);
				this.promoCode.setFeatureName(this.featureName);
				// A code whose request was already consumed is marked invalid but still
				// registered.
				if(this.promoCode.isRequestConsumed()){
					this.promoCode.setIsValid(false);
				}
				PromoCodeManager.getInstance().addPromoCode(this.promoCode);
			}
			break;
		default:
			break;
		}				
		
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
