/*
 * Looks up relay details for one server with an authorized GET to "relaysrc", keyed by its MAC
 * UID. It writes the address, port and keys straight into the ServerBean passed in.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.content.Context;
import android.text.TextUtils;

import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.cloud.xml.FulongRelay;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.crypto.AesCrypto;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;

public class FulongRelayAPI extends FulongBaseAPI {
	
	private static final String PATH = "relaysrc";
	
	public FulongRelayAPI(Context context, ServerBean server) {
		super(context);
		this.responseCode = API_CODE_9;
		// The same bean is changed in place; because server is non-null, the base class packs it
		// under KEY_BEAN for every status, with unchanged values on non-200 replies.
		this.server = server;
		this.setHttpMethod(HttpMethod.GET);
		this.setPathSuffix(PATH);
		this.setAction(PATH);
		this.addQueryParam("id", server.getMacUid());
		this.setRequiresAuth(true);
	}
	
	@Override
	public void handleResponse2(InputStream inputStream, int statusCode) {
		switch (statusCode) {
		case HTTP_OK:
			FulongRelay fulongRelay = StXMLParser.parseRelay(inputStream);
			if(fulongRelay != null) {
				// The relay address is applied unless the Ste policy is active and the reply asks
				// to use the API address, in which case the bean keeps its current IP and port.
				if(!PolicyProvider.isSte() || !fulongRelay.useAPIAddr()){
					this.server.setMacIP(fulongRelay.getIPAddr());
					this.server.setMacPort(fulongRelay.getPort());					
				}				
				this.server.setMacRelayKey(fulongRelay.getSrcKey());
				// The group key is decoded from hex only for group servers whose reply carries a
				// non-empty key.
				if (!TextUtils.isEmpty(fulongRelay.getSrsKey()) && this.server.isGroup()) {
					this.server.setMacGroupKey(AesCrypto.hexToBytes(fulongRelay.getSrsKey()));
				}
			} else { 
				if(LOGGER.wable()){
					LOGGER.w("FulongGetRelayInfo::handleResponse NO RELAY INFO");
				} 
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
