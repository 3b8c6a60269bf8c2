package com.galsario.remote.progress;

/**
 * If the logout fails, the state goes back to ST_LOGIN.
 */
class STLoginState$3 implements Runnable {
    final STLoginState owner;

    STLoginState$3(STLoginState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setState(owner.isLoggedOut() ? STLoginState.State.ST_LOGOUT : STLoginState.State.ST_LOGIN);
    }
}
