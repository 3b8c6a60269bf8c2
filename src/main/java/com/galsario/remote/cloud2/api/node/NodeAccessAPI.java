package com.galsario.remote.cloud2.api.node;

import android.content.Context;
import android.os.Bundle;

import com.galsario.remote.cloud2.api.CloudAccessAPI.CaApiResponse;
import com.galsario.remote.cloud2.api.CloudAccessHttpAPI;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.List;

public abstract class NodeAccessAPI extends CloudAccessHttpAPI {
	
	private static final String NODE_PATH_FORMAT = "/nodes/%s/";	

	public static final String KEY_ERRORS = "BUNDLE_KEY_ERRORS";
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;
	
	protected String accountToken;
	protected List<String> errors = null;	
	
	/**
	 * The implicit super constructor leaves userAgent and accountId null; only baseUri, host, port
	 * and accountToken are filled.
	 */
	public NodeAccessAPI(Context context, String hostname, int nodePort, String accountToken, String nodeId) {		
		initContext(context);
		this.baseUri = buildNodeUri(context, hostname, nodePort, accountToken, nodeId);
	}
	
	private String initContext(Context context){
		return null;
	}
	
	public String getAccountToken(){
		return accountToken;
	}	
	
	private URI buildNodeUri(Context context, String hostname, int nodePort, String accountToken, String nodeId){
		URI baseUri = null;
		try {				
			String protocol = "https";
			String host = hostname;
			int port =	nodePort;
			if(nodePort <= 0 || nodePort >  65535){
				port = 443;
				if(protocol.equalsIgnoreCase("http")){
					port = 80;		
				} 
			}	
			this.host = host;
			this.port = port;
			this.accountToken = accountToken;	
			// For example, nodeId "n1" gives /nodes/n1/.
			String nodePath = String.format(NODE_PATH_FORMAT, nodeId);	
			baseUri = new URI(protocol, null, host, port, nodePath, null, null);						
		} catch (Exception e) { }
		return baseUri;	
	}
	
	public abstract boolean hasResponseBody();
	
	@Override
	public void handleResponse2(InputStream inputStream, int statusCode) {		
		Bundle b = new Bundle();
		if(this.errors != null){
			b.putSerializable(KEY_ERRORS, (Serializable)this.errors);				
		}
		// apiRet is true only for status 200.
		this.response = new CaApiResponse(responseCode, statusCode == HTTP_OK, statusCode, b);
		
		super.handleResponse2(inputStream, statusCode);
	}	
}
