/*
 * Registers a new account with an unauthorized POST to "user" carrying email, password and
 * confirmation as form fields.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;

public class FulongSignUpAPI extends FulongBaseAPI {
	
	private static final String PATH = "user";
	
	private String email = null;
	private String password = null;
	private String passwordConfirmation = null;
	
	public FulongSignUpAPI(Context context, String email, String password, String passwordConfirmation) {
		super(context);	
		this.responseCode = API_CODE_1;
		this.email = email;
		this.password = password;
		this.passwordConfirmation = passwordConfirmation;		
		this.setPathSuffix(PATH);
		this.setAction(PATH);
		this.setRequiresAuth(false);
		this.setHttpMethod(HttpMethod.POST);
		this.addFormParam("email", this.email);
		this.addFormParam("password", this.password);
		this.addFormParam("password_confirmation", this.passwordConfirmation);
	}
	
	@Override
	public void handleResponse2(InputStream inputStream, int statusCode) {
		switch (statusCode) {
		case HTTP_UNPROCESSABLE:
			// A 422 reply's error messages are parsed for KEY_ERRORS, then the thread pauses 2000
			// ms before the response is stored; an interruption just ends the pause early.
			this.errors = StXMLParser.parseErrorMsg(inputStream);	
			try {Thread.sleep(2000);} catch (InterruptedException e) { }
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
