/*
 * Shared base for requests to the Fulong service. The constructor builds a user agent, resolves
 * the server address into a versioned base URI, records host and port, and reads the account
 * authorization from CloudAccess. Each subclass parses its status-specific body into one of the
 * protected result fields inside its handleResponse2 override, then calls this class's version.
 * That version packs the first non-null field into a Bundle and stores the response before the
 * stream is closed, and receivers read the Bundle under the KEY_ constants.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.galsario.remote.bean.FeatureBean;
import com.galsario.remote.bean.GroupBean;
import com.galsario.remote.bean.PromoCodeBean;
import com.galsario.remote.bean.PromoRequestBean;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.cloud.xml.FulongPolicy;
import com.galsario.remote.cloud.xml.FulongTeams;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.api.CloudAccessAPI.CaApiResponse;
import com.galsario.remote.cloud2.api.CloudAccessHttpAPI;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.SystemInfo;

import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

public abstract class FulongBaseAPI extends CloudAccessHttpAPI {
	
	public static final String KEY_STATE = "BUNDLE_KEY_STATE";	
	public static final String KEY_ERRORS = "BUNDLE_KEY_ERRORS";
	public static final String KEY_SERVERS = "BUNDLE_KEY_SEVERS";
	public static final String KEY_GROUPS = "BUNDLE_KEY_GROUPS";
	public static final String KEY_GET_PROMO = "BUNDLE_KEY_GET_PROMO";
	public static final String KEY_USE_PROMO = "BUNDLE_KEY_USE_PROMO";
	public static final String KEY_TEAMS = "BUNDLE_KEY_TEAMS";
	public static final String KEY_BEAN = "BUNDLE_KEY_BEAN";
	public static final String KEY_FEATURES = "BUNDLE_KEY_FEARTURES";
	
	public static final int API_CODE_1 = 1;
	public static final int API_CODE_2 = 2;
	public static final int API_CODE_3 = 3;	
	public static final int API_CODE_4 = 4;
	public static final int API_CODE_5 = 5;
	public static final int API_CODE_6 = 6;
	public static final int API_CODE_7 = 7;
	public static final int API_CODE_8 = 8;
	public static final int API_CODE_9 = 9;
	public static final int API_CODE_10 = 10;
	public static final int API_CODE_11 = 11;
	public static final int API_CODE_12 = 12;
	public static final int API_CODE_13 = 13;
	
	public static final int API_CODE_14 = 14;
	public static final int API_CODE_15 = 15;
	public static final int API_CODE_16 = 16;
	public static final int API_CODE_17 = 17;	
	public static final int API_CODE_18 = 18;
	public static final int API_CODE_19 = 19;	
	
	public static final int API_CODE_20 = 20;
	public static final int API_CODE_21 = 21;
	public static final int API_CODE_22 = 22;
	public static final int API_CODE_23 = 23;
	
	public static final int API_CODE_24 = 24;
	public static final int API_CODE_25 = 25;
	public static final int API_CODE_26 = 26;
	public static final int API_CODE_27 = 27;
	public static final int API_CODE_28 = 28;
	
	public static final int API_CODE_100 = 100;
	public static final int API_CODE_50 = 50;
	public static final int API_CODE_51 = 51;
	public static final int API_CODE_52 = 52;
	public static final int API_CODE_53 = 53;
	public static final int API_CODE_54 = 54;
	
	protected static final String PLATFORM_NAME = "android";
	protected static final String APP_NAME = "Galsario2";
	private static final String BASE_PATH_FORMAT = "/api/fulong/v%d/";	
	
	//User Agent
	protected static String clientVersion = "0.0.0.0";
	
	/**
	 * Result fields that subclasses fill before calling handleResponse2 here; at most one of them,
	 * plus groups alongside servers, ends up in the Bundle.
	 */
	protected List<String> errors = null;
	protected List<ServerBean> servers = null;
	protected List<GroupBean> groups = null;
	protected List<FeatureBean> features = null;
	protected PromoCodeBean promoCode = null;
	protected PromoRequestBean promoRequest = null;
	protected FulongTeams teams = null;
	protected ServerBean server = null;
	protected FulongPolicy policy = null;

	public FulongBaseAPI(Context context) {
		// Order matters: the user agent comes first, then the base URI, which also sets host and
		// port, then accountId.
		this.initUserAgent(context);
		this.baseUri = this.buildBaseUri(context);
		this.accountId = CloudAccess.getInstance(context).getAuthorization();
	}
	
	private String initUserAgent(Context context){
		try {
			clientVersion = SystemInfo.getClientVersion(context);
			// Letters become zeros, e.g. "2.1.0b" becomes "2.1.00".
			clientVersion = clientVersion.replaceAll("[a-zA-Z]", "0");
		} catch (NullPointerException e) {		
		}
		// Format: "SRC/<version> Galsario2 android <policy tag>".
		this.userAgent = "SRC" + "/" + clientVersion + " " + APP_NAME
				+ " " + PLATFORM_NAME	+ " " + PolicyProvider.getPolicy().getUserAgentTag();
		if(LOGGER.vable()) {
			LOGGER.v("FulongContext::initBaseUrl UserAgent:" + this.userAgent);
		}	
		return this.userAgent;	
	}
	
	private URI buildBaseUri(Context context){
		String serverUrl = this.resolveServerUrl(context);
		return parseBaseUri(context, serverUrl);
	}
	
	private String resolveServerUrl(Context context){
		// A custom URL from the server config takes precedence.
		String result = Common.getCustomUrl(Common.getServerConfig(context));
		String host = Common.resolveUrl(Common.getServerConfig(context));	
		if(TextUtils.isEmpty(result)){
			// Without a custom URL, the configured server is passed through Common.resolveUrl
			// twice: once into host, then again here.
			result = Common.resolveUrl(host);
		} else if(PolicyProvider.isSte() && result.contains("https://")){
			// already https
		} else if(PolicyProvider.isSte()){
			result = "https://" + result;
		}
		return result;
	}
	
	private URI parseBaseUri(Context context, String serverUrl){
		URI baseUri = null;
		try {
			URL serverUrlObj = new URL(serverUrl);				
			String protocol = serverUrlObj.getProtocol();			
			String host = serverUrlObj.getHost();			
			
			int port =	serverUrlObj.getPort();
			if(port <= 0 || port >  65535){   
				port = 443;
				if(protocol.equalsIgnoreCase("http")){
					port = 80;		
				} 
			}	
			// host and port are only assigned when the URL parses.
			this.host = host;
			this.port = port;								
			// The path always ends in "/" so a subclass's suffix appends directly, e.g. version 3
			// gives /api/fulong/v3/ and then /api/fulong/v3/features.
			String path = String.format(BASE_PATH_FORMAT, Common.getApiVersion());			
			baseUri = new URI(protocol, null, host, port, path, null, null);	
		} catch (MalformedURLException e) {
			if(LOGGER.eable()){
				LOGGER.e("FulongContext::initBaseUrl", e);
			}		
			if(Common.isDebugMode()){
				if(PolicyProvider.isStb()){
				}
			}						
		}  catch(URISyntaxException e) {
			if(LOGGER.eable()){
				LOGGER.e("FulongContext::initBaseUrl", e);
			}
			if(Common.isDebugMode()){
				if(PolicyProvider.isStb()){
				}
			}
		} 
		return baseUri;
	}	
	
	/**
	 * Lets callers ask whether a reply body is expected; each subclass shown returns true.
	 */
	public abstract boolean hasResponseBody();
	
	/**
	 * Only the first non-null field is packed, in this order: errors, servers (with groups),
	 * features, promoRequest, promoCode, teams, server. A call that sets both server and errors
	 * returns only errors.
	 */
	@Override
	public void handleResponse2(InputStream inputStream, int statusCode) {		
		Bundle b = new Bundle();
		if(this.errors != null){
			b.putSerializable(KEY_ERRORS, (Serializable)this.errors);				
		} else if(this.servers != null){
			b.putSerializable(KEY_SERVERS, (Serializable)this.servers);				
			if(this.groups != null){
				b.putSerializable(KEY_GROUPS, (Serializable)this.groups);
			}
		} else if (this.features != null) {
			b.putSerializable(KEY_FEATURES, (Serializable)features);
		} else if(this.promoRequest != null) {
			b.putSerializable(KEY_USE_PROMO, this.promoRequest);
		} else if(this.promoCode != null) {
			b.putSerializable(KEY_GET_PROMO, this.promoCode);
		} else if (this.teams != null) {			
			b.putSerializable(KEY_TEAMS, this.teams);
		} else if (this.server != null) {
			b.putSerializable(KEY_BEAN, this.server);
		}
		// The Bundle is always present, though it may be empty, and apiRet is true only for 200;
		// the base call below then closes the stream.
		this.response = new CaApiResponse(responseCode, statusCode == HTTP_OK, statusCode, b);		
		
		super.handleResponse2(inputStream, statusCode);
	}	
}
