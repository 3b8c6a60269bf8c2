/*
 * Adds everything an HTTP call needs to the request base. Subclasses pick the method, path suffix,
 * query and form parameters and whether authorization is required, and a caller turns these into a
 * URI and an entity with buildUri, buildFormEntity and buildBodyEntity. After the call,
 * processResponse hands the stream and status to handleResponse2, which subclasses override to
 * parse the body and store a response; the base version only closes the stream. Retries are
 * counted down in retryCount, which resetRetryCount must fill from maxRetries first, and
 * notifyListener then forwards the stored response to the attached task.
 */
package com.galsario.remote.cloud2.api;

import android.text.TextUtils;

import com.galsario.remote.cloud2.task.ApiCloudTask;
import com.galsario.remote.utils.StLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public abstract class CloudAccessHttpAPI extends CloudAccessAPI {
	
	public static final int ERROR_EXCEPTION			= -100;
	public static final int ERROR_PARSE             = -99; 
	public static final int ERROR_IO                = -98;
	public static final int RESULT_NONE				= 0;	
	public static final int HTTP_OK					= 200;
	public static final int HTTP_UNAUTHORIZED       = 401;	
	public static final int HTTP_FORBIDDEN          = 403;
	public static final int HTTP_NOT_FOUND 			= 404;
	public static final int HTTP_REQUEST_TIMEOUT    = 408;
	public static final int HTTP_PROXY_AUTH         = 407;	
	public static final int HTTP_UNPROCESSABLE      = 422;
	public static final int HTTP_LOCKED             = 423;	
	public static final int HTTP_RANGE_NOT_SATISFIABLE = 416;
	public static final int HTTP_EXPECTATION_FAILED = 417;
	public static final int HTTP_NOT_ACCEPTABLE     = 406;
	public static final int HTTP_PAYMENT_REQUIRED   = 402;
	public static final int HTTP_SERVICE_UNAVAILABLE = 503;
	public static final int HTTP_CONFLICT           = 409;	
	public static final int HTTP_INTERNAL_ERROR     = 500;	

	protected static final StLogger LOGGER = StLogger.instance("ST-Cloud", 3); 	
	
	protected String userAgent;
	protected URI baseUri;
	protected String host;
	protected int port;
	/**
	 * Upper bound that resetRetryCount copies into retryCount; subclasses may raise it in their
	 * constructors.
	 */
	protected int maxRetries = 1;
	/**
	 * Starts at 0, so shouldRetry returns false until resetRetryCount has been called.
	 */
	protected int retryCount;	
	protected int timeout = 5000;	
	/**
	 * Only set by cancel and reported by isCancelled.
	 */
	private boolean cancelled = false;	
	private HttpMethod httpMethod = HttpMethod.GET;
	private String pathSuffix;
	private String action;
	private boolean requiresAuth;
	private final ArrayList<NameValuePair> queryParams = new ArrayList<NameValuePair>();
	private final ArrayList<NameValuePair> formParams = new ArrayList<NameValuePair>();
	private String bodyXml;	
	protected String accountId;
	protected CaApiResponse response;
	
	/**
	 * Decides per status code whether a failed attempt may be repeated; shouldRetry also requires
	 * retries to be left.
	 */
	protected abstract boolean isRetryable(int responseCode);
	private ApiCloudTask listener;
	
	@Override
	public void cancel(){
		this.cancelled = true;
	}
	
	public boolean isCancelled(){
		return this.cancelled;
	}	
	
	public int getTimeout() {
		return this.timeout;
	}
	
	public HttpMethod getHttpMethod(){
		return this.httpMethod;
	}	
	
	protected final void setHttpMethod(HttpMethod httpMethod){
		this.httpMethod =  httpMethod;
	}	
	
	public final String getUserAgent(){
		return this.userAgent;
	}	
	
	public final URI getBaseUri(){
		return this.baseUri;
	}	
	
	public final String getHost(){
		return this.host;
	}	
	
	public final int getPort(){
		return this.port;
	}		
	
	public final boolean isRequiresAuth() {
		return this.requiresAuth;
	}
	
	protected final void setRequiresAuth(boolean requiresAuth) {
		this.requiresAuth = requiresAuth;
	}
	
	public final String getAccountId(){
		return this.accountId;
	}	
	
	protected final void setBaseUri(URI baseUri){
		this.baseUri =  baseUri;
	}	
	
	protected final void setAction(String action){		
		this.action = action;
	}
	
	public final String getAction(){
		return this.action;
	}	
	
	protected final void setPathSuffix(String pathSuffix){
		this.pathSuffix =  pathSuffix;
	}
	
	protected void addQueryParam(String name, String value){
		queryParams.add(new BasicNameValuePair(name, value));
	}
	
	protected void addFormParams(List<? extends NameValuePair> formParams){
		this.formParams.addAll(formParams);
	}	
	
	protected void addFormParam(String name, String value){
		formParams.add(new BasicNameValuePair(name, value));
	}
	
	public URI buildUri(){
		String query = null;
		// Encodes the pairs as UTF-8 name=value joined by '&'; the query stays null when no pairs
		// were added.
		if(this.queryParams.size() != 0){
			query = URLEncodedUtils.format(queryParams, HTTP.UTF_8);
		}
		URI reqUri;
		try {
			if(!TextUtils.isEmpty(baseUri.getQuery()) || TextUtils.isEmpty(pathSuffix)){
				if(LOGGER.iable()) {
					LOGGER.i("CloudAccessHttpAPI::BaseURI had already setQuery");
				}
				reqUri = baseUri;
			} else {
				reqUri = URIUtils.createURI(
					baseUri.getScheme(), baseUri.getHost(), baseUri.getPort(),
					baseUri.getPath() + this.pathSuffix, query, null
				);	
			}
		} catch (URISyntaxException e) {
			// Wraps the checked exception so callers need no throws clause.
			throw new AssertionError(e);
		}
		return reqUri;
	}
	
	public HttpEntity buildFormEntity() {
		// A request with no form params gets no form body.
		if(this.formParams.size() == 0){
			return null;
		} else {
			UrlEncodedFormEntity entity;
			try {
				entity = new UrlEncodedFormEntity(this.formParams, HTTP.UTF_8);
				return entity;
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java platform supports, so this branch is not expected
				// to run.
				throw new AssertionError(e);
			}
		}
	}		
	
	@Deprecated
	protected void setBodyXml(String bodyXml){
		this.bodyXml = bodyXml;
	}	
		
	public HttpEntity buildBodyEntity(){
		if(this.bodyXml == null){
			return null;
		} else {
			StringEntity entity = null;
			try {				
				entity = new StringEntity(this.bodyXml, HTTP.UTF_8);
			} catch (UnsupportedCharsetException e) {
				throw new AssertionError(e);
			}				
			// Marks the body as XML; the entity constructor already set the charset to UTF-8.
			entity.setContentType("application/xml");
			return entity;
		}
	}	
	
	@Override
    public CaApiResponse getResponse() {
        return this.response;
    }

    /**
     * Stores a failed response with state RESULT_NONE (0) and apiRet false, without touching the
     * retry count.
     */
    public void failRequest() {
        createResponse(RESULT_NONE);
    }
    
	/**
	 * Runs as the last step of each subclass override: closes the stream and ignores any failure
	 * to close it.
	 */
	public void handleResponse2(InputStream inputStream, int statusCode) {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) { }
		}
	}
	
    /**
     * Any exception from handleResponse2 is logged and handled as status RESULT_NONE through
     * checkResponse, which stores a failed response unless a retry is allowed. Otherwise the
     * result is shouldRetry on the real status, and no response is created here, so the override
     * must have stored one.
     */
    public final boolean processResponse(InputStream inputStream, int statusCode) {
        try {
        	handleResponse2(inputStream, statusCode);
        } catch (Exception e) {
            if (LOGGER.eable()) {
                LOGGER.e("Error handling Fulong Response", e);
            }
            return checkResponse(RESULT_NONE);
        }

        return shouldRetry(statusCode);
    }	

    public final boolean checkResponse(int statusCode) {
        // Consumes one retry whenever it returns true.
        boolean shouldRetry = shouldRetry(statusCode);
        if (!shouldRetry) {
            createResponse(statusCode);
        }
        return shouldRetry;
    }
    
    private void createResponse(int statusCode) {        	
        // apiCode comes from the subclass's responseCode, and apiRet is true only for 200; for
        // example, status 404 gives apiRet false and apiState 404.
        response = new CaApiResponse(responseCode, statusCode == HTTP_OK, statusCode, null);
    }
    
    private boolean shouldRetry(int statusCode) {
        // Example: with maxRetries 3 and a retryable 500, three calls return true (count 3→2→1→0)
        // and the fourth returns false.
        boolean shouldRetry = isRetryable(statusCode) && retryCount > 0;
        if (shouldRetry) {
            retryCount--;
        }
        return shouldRetry;
    }    
    
    public final void resetRetryCount() {
        retryCount = maxRetries;
    }	    
    
    public final void notifyListener(){
        if (listener != null) {
            // Passes whatever response is stored, which is null if none has been created yet.
            listener.onApiResponse(getResponse());
        }
    }
    
    public void setListener(ApiCloudTask listener) {
        this.listener = listener;
    }	
}
