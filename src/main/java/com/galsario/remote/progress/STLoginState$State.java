package com.galsario.remote.progress;

/**
 * The ST_DOING_ states are in-progress states that the background threads leave.
 */
public enum STLoginState$State {
        ST_UNKNOWN,
        ST_LOGIN,
        ST_LOGOUT,
        ST_DOING_LOGIN,
        ST_DOING_CANCEL,
        ST_DOING_LOGOUT
    }
