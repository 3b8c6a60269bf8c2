package com.galsario.remote;

/**
 * How the session video is decoded and drawn; renderType picks DesktopActivity's renderer.
 */
public class VideoMode {
    public int renderType;
    public int decoderType;
    /**
     * supportResize has no default set here, so a new VideoMode starts with it false.
     */
    public boolean supportResize;
}
