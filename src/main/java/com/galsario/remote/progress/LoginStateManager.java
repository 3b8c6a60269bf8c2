/*
 * Holds one LoginAgent per shared instance and exposes its init, login, cancelLogin and logout
 * calls under state-style names. Observers are registered on the agent and are told the current
 * state as soon as they are added. needLogin returns true when no instance exists and false when
 * PolicyProvider.isSte() is true. Otherwise it returns true if a relogin is flagged or the agent
 * is not in ST_LOGIN.
 */
package com.galsario.remote.progress;

import android.content.Context;

import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;

public class LoginStateManager {
	private static LoginStateManager instance = null;
	final StLogger logger = StLogger.instance(
            "ST-Main", 3);
	
	private Context context = null;
	CloudAccess cloudManager = null;
	
	private LoginAgent loginState = null;
	
	public LoginStateManager(Context context){
		loginState = new LoginAgent(this);
        cloudManager = CloudAccess.getInstance(context);
		this.context = context;
	}
	
	public static synchronized LoginStateManager getInstance(Context context) {
		if (null == instance) {
			instance = new LoginStateManager(context);
        }
		return instance;
	}

	public static synchronized boolean needLogin(){
		boolean result = true;
		if (null == instance) {
			result = true;
		}else if(PolicyProvider.isSte()){
			result = false;
		}else{
			result = (Common.isReloginRequired()||!instance.getLoginState().isState(STLoginState.State.ST_LOGIN));
		}
		return result;
	}

	public void resetState(){
		loginState.init();
	}	
	
	public void checkState(){
        loginState.login();
    }
	
	public void refreshState(){
        loginState.cancelLogin();
    }
	
	public void updateState(){
        loginState.logout();
    }

	public STLoginState getLoginState() {return this.loginState;}
	
	/**
	 * The next getInstance call builds a new manager with a new LoginAgent. Observers added to the
	 * old agent stay registered on it.
	 */
	public void clearInstance() {
		instance = null;
	}

	public void addObserver(LoginStateObserver observer){
		loginState.addObserver(observer);
		// This immediate call goes straight to onLoginStateChanged and so does not run the reset
		// that update performs.
		observer.onLoginStateChanged(loginState, loginState.getState());
	}

	public void removeObserver(LoginStateObserver observer){
		loginState.deleteObserver(observer);
	}

}
