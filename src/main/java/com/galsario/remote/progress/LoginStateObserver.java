/*
 * Adapts Observer to LoginAgent. Each update casts the source and argument, calls
 * onLoginStateChanged, then resets the agent.
 */
package com.galsario.remote.progress;

import java.util.Observable;
import java.util.Observer;

public abstract class LoginStateObserver implements Observer{

    @Override
    public void update(Observable observable, Object o){
        LoginAgent loginAgent = (LoginAgent)observable;
        onLoginStateChanged(loginAgent, (STLoginState.State) o);
        loginAgent.reset();
    }

    protected abstract void onLoginStateChanged(LoginAgent loginState, STLoginState.State state);

}
