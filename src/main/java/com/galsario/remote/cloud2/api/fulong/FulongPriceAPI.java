/*
 * Requests prices for a store and SKU with an authorized GET to "price". It reports each returned
 * SKU's code and price to the listener passed in, not through the response Bundle.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.content.Context;

import com.galsario.remote.cloud.xml.FulongSku;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.cloud2.task.fulong.FulongGetPriceTask;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;

public class FulongPriceAPI extends FulongBaseAPI {
	private static final String PATH = "price";	
	
	private String sku = null;
	private String store = null;
	/**
	 * Called from handleResponse2 once per SKU on a 200 reply, so it must be non-null for that
	 * path.
	 */
	private FulongGetPriceTask.OnGetPriceListener listener2 = null;
	
	/**
	 * responseCode is not assigned here, so it keeps the int default 0, which becomes the
	 * response's apiCode.
	 */
	public FulongPriceAPI(Context context, FulongGetPriceTask.OnGetPriceListener listener2, String store, String sku) {
		super(context);
		this.listener2 = listener2;
		this.store = store;
		this.sku = sku;
		this.setHttpMethod(HttpMethod.GET);
		this.setPathSuffix(PATH);
		this.setAction(PATH);
		this.addQueryParam("store", this.store);
		this.addQueryParam("sku", this.sku);
		this.setRequiresAuth(true);
	}	
	
	@Override
	public void handleResponse2(InputStream inputStream, int statusCode) {
		switch (statusCode) {
		case HTTP_UNAUTHORIZED:
		case HTTP_FORBIDDEN:
		case HTTP_NOT_FOUND:
			// On 401, 403 or 404 the error messages are parsed, and the base class later packs
			// them under KEY_ERRORS.
			this.errors = StXMLParser.parseErrorMsg(inputStream);
			break;
		case HTTP_OK:
			for (FulongSku sku : StXMLParser.parseSkus(inputStream).getSkuList()) {
				this.listener2.onPriceReceived(sku.getCode(), sku.getPrice());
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
