package com.galsario.remote;

/**
 * The running session's display format, video mode and zoom, shared by the renderers.
 */
public class SessionContext {
    private static final SessionContext defaultSession = new SessionContext();

    private final VideoMode videoMode = new VideoMode();
    private int displayWidth;
    private int displayHeight;
    private int renderObject;
    private int zoomLeft;
    private int zoomTop;
    private float zoom = 1;

    private SessionContext() {
        // The canvas renderer (1) draws engine bitmaps without a GPU and scales them to any size.
        videoMode.renderType = 1;
        videoMode.supportResize = true;
    }

    public static SessionContext getDefaultSession() {
        return defaultSession;
    }

    public void setDisplayFormat(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    public VideoMode getVideoMode() {
        return videoMode;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    /**
     * The native render object handle the video renderers pass to the engine.
     */
    public int getRenderObject() {
        return renderObject;
    }

    public synchronized void setZoom(int left, int top, float zoom) {
        zoomLeft = left;
        zoomTop = top;
        this.zoom = zoom;
    }

    /** The desktop x under screen x, at the zoom and offset set last. */
    public synchronized int toDesktopX(float x) {
        return (int) ((x - zoomLeft) / zoom);
    }

    public synchronized int toDesktopY(float y) {
        return (int) ((y - zoomTop) / zoom);
    }

    public static String toDecoderTypeString(int decoderType) {
        return decoderType == 0 ? "SW" : "HW" + decoderType;
    }

    public static String toRenderTypeString(int renderType) {
        switch (renderType) {
            case 1: return "Canvas";
            case 2: return "GL2";
            case 3:
            case 4: return "Native";
            case 5: return "MediaCodec";
            case 7: return "Engine";
            default: return "Unknown";
        }
    }
}
