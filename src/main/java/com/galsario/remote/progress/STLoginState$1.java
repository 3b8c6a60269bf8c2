package com.galsario.remote.progress;

/**
 * Ends a login attempt with ST_LOGIN when it succeeds and ST_LOGOUT when it fails.
 */
class STLoginState$1 implements Runnable {
    final STLoginState owner;

    STLoginState$1(STLoginState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setState(owner.isLoginSuccessful() ? STLoginState.State.ST_LOGIN : STLoginState.State.ST_LOGOUT);
    }
}
