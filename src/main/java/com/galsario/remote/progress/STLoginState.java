package com.galsario.remote.progress;

import com.galsario.remote.utils.StLogger;

import java.util.Observable;

/**
 * Login state machine whose observers are told about every real change of state. Each transition
 * runs its result on a new thread, so observers may be called off the caller's thread.
 */
public class STLoginState extends Observable {
    private final StLogger logger = StLogger.instance("ST-Main", 3);
    private STLoginState$State state = STLoginState$State.ST_UNKNOWN;

    public STLoginState() {
    }

    public void init() {
        if (logger.vable()) {
            logger.v("STLoginState::doInit");
        }

        // Only the first call does anything; later calls leave the current state alone.
        if (isState(STLoginState$State.ST_UNKNOWN)) {
            setState(STLoginState$State.ST_LOGOUT);
        }
    }

    public void login() {
        if (logger.vable()) {
            logger.v("STLoginState::doLogin");
        }

        // Ignored unless logged out, so a second login started while one is already running is
        // dropped.
        if (isState(STLoginState$State.ST_LOGOUT)) {
            setState(STLoginState$State.ST_DOING_LOGIN);
            (new Thread(new STLoginState$1(this))).start();
        }
    }

    public void cancelLogin() {
        if (logger.vable()) {
            logger.v("STLoginState::doCancel");
        }

        if (isState(STLoginState$State.ST_DOING_LOGIN)) {
            setState(STLoginState$State.ST_DOING_CANCEL);
            (new Thread(new STLoginState$2(this))).start();
        }
    }

    public void logout() {
        if (logger.vable()) {
            logger.v("STLoginState::doLogout");
        }

        if (isState(STLoginState$State.ST_LOGIN)) {
            setState(STLoginState$State.ST_DOING_LOGOUT);
            (new Thread(new STLoginState$3(this))).start();
        }
    }

    protected boolean isLoginSuccessful() {
        return true;
    }

    protected boolean canCancel() {
        return true;
    }

    protected boolean isLoggedOut() {
        return true;
    }

    public STLoginState$State getState() {
        return this.state;
    }

    public boolean isState(STLoginState$State state) {
        return this.state.equals(state);
    }

    /**
     * Notifies observers only when the state actually changes.
     */
    final void setState(STLoginState$State newState) {
        if (!this.state.equals(newState)) {
            this.state = newState;
            this.setChanged();
            this.notifyObservers(this.state);
        }

    }
}
