/*
 * Keeps a login state machine and notifies Observable observers with the new State on each change.
 * login, cancelLogin and logout act only from ST_LOGOUT, ST_DOING_LOGIN and ST_LOGIN respectively
 * and are otherwise ignored. Each moves at once to a DOING state and starts a thread that sets the
 * outcome using an overridable check. init must run first to leave ST_UNKNOWN, since no other call
 * acts from it.
 */
package com.galsario.remote.progress;

import com.galsario.remote.utils.StLogger;

import java.util.Observable;

public class STLoginState extends Observable {
    private final StLogger logger = StLogger.instance("ST-Main", 3);
    private State state = State.ST_UNKNOWN;

    public STLoginState() {
    }

    public void init() {
        if (logger.vable()) {
            logger.v("STLoginState::doInit");
        }

        if (isState(State.ST_UNKNOWN)) {
            setState(State.ST_LOGOUT);
        }
    }

    public void login() {
        if (logger.vable()) {
            logger.v("STLoginState::doLogin");
        }

        if (isState(State.ST_LOGOUT)) {
            setState(State.ST_DOING_LOGIN);
            (new Thread(new LoginFinisher(this))).start();
        }
    }

    public void cancelLogin() {
        if (logger.vable()) {
            logger.v("STLoginState::doCancel");
        }

        if (isState(State.ST_DOING_LOGIN)) {
            setState(State.ST_DOING_CANCEL);
            (new Thread(new CancelFinisher(this))).start();
        }
    }

    public void logout() {
        if (logger.vable()) {
            logger.v("STLoginState::doLogout");
        }

        if (isState(State.ST_LOGIN)) {
            setState(State.ST_DOING_LOGOUT);
            (new Thread(new LogoutFinisher(this))).start();
        }
    }

    /**
     * Overridable outcome checks read by the finisher threads; as shown, each returns true.
     */
    protected boolean isLoginSuccessful() {
        return true;
    }

    protected boolean canCancel() {
        return true;
    }

    protected boolean isLoggedOut() {
        return true;
    }

    public State getState() {
        return this.state;
    }

    public boolean isState(State state) {
        return this.state.equals(state);
    }

    /**
     * setChanged is needed because notifyObservers does nothing without it; setting the same state
     * twice notifies nobody. Observers run on the calling thread, which for the finishers is their
     * background thread.
     */
    final void setState(State newState) {
        if (!this.state.equals(newState)) {
            this.state = newState;
            this.setChanged();
            this.notifyObservers(this.state);
        }

    }

    public enum State {
        ST_UNKNOWN,
        ST_LOGIN,
        ST_LOGOUT,
        ST_DOING_LOGIN,
        ST_DOING_CANCEL,
        ST_DOING_LOGOUT
    }

    static class LoginFinisher implements Runnable {
        final STLoginState owner;

        LoginFinisher(STLoginState owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // The outcome is written without checking the current state, so it can replace
            // ST_DOING_CANCEL if cancelLogin ran in the meantime.
            owner.setState(owner.isLoginSuccessful() ? STLoginState.State.ST_LOGIN : STLoginState.State.ST_LOGOUT);
        }
    }

    static class CancelFinisher implements Runnable {
        final STLoginState owner;

        CancelFinisher(STLoginState owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // If canCancel returns false, the state stays ST_DOING_CANCEL.
            if (owner.canCancel()) {
                owner.setState(STLoginState.State.ST_LOGOUT);
            }

        }
    }

    static class LogoutFinisher implements Runnable {
        final STLoginState owner;

        LogoutFinisher(STLoginState owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // A failed logout returns to ST_LOGIN, so logout can be called again.
            owner.setState(owner.isLoggedOut() ? STLoginState.State.ST_LOGOUT : STLoginState.State.ST_LOGIN);
        }
    }
}
