/*
 * Defines the common shape of a cloud request: an int code that identifies the request, a way to
 * cancel it, and a serializable result record. That record carries the code, a success flag, a
 * state value and an optional Bundle of extra data.
 */
package com.galsario.remote.cloud2.api;

import android.os.Bundle;

import java.io.Serializable;

public abstract class CloudAccessAPI {
	
	protected int responseCode;	
	
	public int getResponseCode(){
		return this.responseCode;
	}	
	
	public abstract void cancel();	
	public abstract CaApiResponse getResponse(); 	
	
	public static class CaApiResponse implements Serializable{	
		
		private static final long serialVersionUID = 1L;
		
		public int apiCode; 
		public boolean apiRet;
		public int apiState; 
		public Bundle extraData;
		

		public CaApiResponse(int apiCode, boolean apiRet, int apiState, Bundle extraData) {
			super();
			this.apiCode = apiCode;
			this.apiRet = apiRet;
			this.apiState = apiState;
			this.extraData = extraData;
		}
		
		public CaApiResponse(int apiCode){
			super();
			this.apiCode = apiCode;
			this.apiRet = false;
			this.apiState = 0;
			this.extraData = null;
		}	
		
	}
}
