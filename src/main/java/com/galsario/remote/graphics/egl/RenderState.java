package com.galsario.remote.graphics.egl;

/**
 * One state of a RenderLoop. Each event returns whether the loop thread must run again; an event a
 * state does not handle is ignored and returns false.
 */
public class RenderState {
    /**
     * The loop tells states apart by identity (state == idleState), so each state must be a single
     * instance.
     */
    protected final RenderLoop loop;
    public final State id;

    public RenderState(RenderLoop loop, State id) {
        this.loop = loop;
        this.id = id;
    }

    /**
     * Subclasses override only the events their state reacts to.
     */
    public boolean requestLoop() {
        return false;
    }

    public boolean createSurface(Object window) {
        return false;
    }

    public boolean releaseSurface() {
        return false;
    }

    public boolean detachSurface() {
        return false;
    }

    public boolean loseSurface() {
        return false;
    }

    public boolean renderFrame() {
        return false;
    }

    public boolean stop() {
        return false;
    }

    public boolean queueTask(Runnable task) {
        return false;
    }
}
