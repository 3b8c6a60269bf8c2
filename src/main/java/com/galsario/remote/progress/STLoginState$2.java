package com.galsario.remote.progress;

/**
 * When canCancel is false, the state stays at ST_DOING_CANCEL.
 */
class STLoginState$2 implements Runnable {
    final STLoginState owner;

    STLoginState$2(STLoginState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.canCancel()) {
            owner.setState(STLoginState.State.ST_LOGOUT);
        }

    }
}
