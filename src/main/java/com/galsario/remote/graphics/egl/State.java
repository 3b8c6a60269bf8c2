package com.galsario.remote.graphics.egl;

/**
 * The states a RenderLoop passes through.
 */
public enum State {
    /**
     * Each RenderState carries one of these as its id.
     */
    IDLE, STARTING, WAIT_FOR_RESOURCES, EXECUTING, SURFACE_DETACHING, STOPPED
}
